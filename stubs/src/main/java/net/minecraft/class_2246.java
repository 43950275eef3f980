package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's Blocks: the blocks the mod names. */
public final class class_2246 {
	private class_2246() {}

	public static final class_2248 field_10124 = new class_2248("minecraft:air", Map.of());
	public static final class_2248 field_10363 = new class_2401("minecraft:lever");
	public static final class_2248 field_10524 = new class_2453("minecraft:redstone_lamp");
	public static final class_2248 field_10174 = new class_2248("minecraft:sea_lantern", Map.of());
	public static final class_2248 field_27116 = new class_2248("minecraft:oxidized_copper", Map.of());
	public static final class_2248 field_22108 = new class_2248("minecraft:netherite_block", Map.of());
}
