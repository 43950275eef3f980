package net.minecraft;

/** Stand-in for Minecraft's OrderedText: one wrapped line of text. */
public interface class_5481 {
	class_5481 field_26385 = () -> "";

	String string();
}
