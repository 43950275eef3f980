package net.minecraft;

/** Stand-in for Minecraft's BlockFace: where a lever is attached. */
public enum class_2738 {
	field_12471
}
