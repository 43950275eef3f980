package net.minecraft;

/** Stand-in for Minecraft's EntityAnimationS2CPacket (field_33295 swings the main hand, field_33298 the offhand). */
public record class_2616(class_1297 entity, int animationId) implements class_2596<Object> {
	public static final int field_33295 = 0;
	public static final int field_33298 = 3;

	public int method_11267() { return animationId; }
}
