package net.minecraft;

/** Stand-in for Minecraft's PlayerEntityRenderer. */
public class class_1007 extends class_922 {
	/**
	 * Always the default wide skin here; the game gives the texture of the player's own skin.
	 */
	public class_2960 method_3885(class_10042 state) { return class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"); }
}
