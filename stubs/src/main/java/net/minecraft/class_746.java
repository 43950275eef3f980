package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's ClientPlayerEntity: the client's own player, shown what the client tells it. */
public class class_746 extends class_1657 {
	public class_746(GameProfile profile) { super(null, profile); }
}
