package net.minecraft;

/** Stand-in for Minecraft's Items: the items the mod names. */
public final class class_1802 {
	private class_1802() {}

	/**
	 * Names here are plain English text, not the game's translation keys.
	 */
	public static final class_1792 field_8162 = new class_1792("minecraft:air", "Air", 64);
	public static final class_1792 field_8360 = new class_1792("minecraft:written_book", "Written Book", 16);
	public static final class_1792 field_8674 = new class_1792("minecraft:writable_book", "Book and Quill", 1);
	public static final class_1792 field_8407 = new class_1792("minecraft:paper", "Paper", 64);
	public static final class_1792 field_8429 = new class_1792("minecraft:cod", "Raw Cod", 64);
	public static final class_1792 field_8209 = new class_1792("minecraft:salmon", "Raw Salmon", 64);
	public static final class_1792 field_8846 = new class_1792("minecraft:tropical_fish", "Tropical Fish", 64);
	public static final class_1792 field_8323 = new class_1792("minecraft:pufferfish", "Pufferfish", 64);
	public static final class_1792 field_8643 = new class_1792("minecraft:note_block", "Note Block", 64);
}
