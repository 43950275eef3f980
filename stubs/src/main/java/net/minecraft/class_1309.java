package net.minecraft;

/** Stand-in for Minecraft's LivingEntity. */
public class class_1309 extends class_1297 {
	public class_1309(class_1937 world) { super(world); }

	/**
	 * Always empty here; the game returns the stack held in that hand.
	 */
	public class_1799 method_5998(class_1268 hand) { return class_1799.field_8037; }
}
