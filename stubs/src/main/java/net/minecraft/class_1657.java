package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's PlayerEntity: profile, inventory, screen handlers, and the messages it was shown. */
public class class_1657 extends class_1309 {
	private final GameProfile profile;
	private final class_1661 inventory = new class_1661(this);
	public final class_1723 field_7498 = new class_1723(inventory);
	public class_1703 field_7512 = field_7498;
	public class_1536 field_7513;
	public int permissionLevel;
	public boolean creative;
	/** Chat messages and action-bar messages this player was shown, as plain text. */
	public final List<String> messages = new ArrayList<>(), actionBar = new ArrayList<>();

	public class_1657(class_1937 world, GameProfile profile) {
		super(world);
		this.profile = profile;
		uuid = profile.getId();
	}

	public class_1661 method_31548() { return inventory; }
	public GameProfile method_7334() { return profile; }
	public boolean method_64475(int level) { return permissionLevel >= level; }
	public boolean method_7337() { return creative; }

	@Override public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.field_7544.get(0); }

	/** Closing a screen puts the cursor stack back into the inventory. */
	public void method_7346() {
		if (!field_7512.method_34255().method_7960()) inventory.method_7394(field_7512.method_34255());
		field_7512.method_34254(class_1799.field_8037);
		field_7512 = field_7498;
	}

	public void method_7353(class_2561 message, boolean overlay) { (overlay ? actionBar : messages).add(message.getString()); }

	/**
	 * Drops nothing and gives null here; the game spawns the item in the world.
	 */
	public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) { return null; }
}
