package net.minecraft;

import java.util.Objects;

/** Stand-in for Minecraft's MutableText. */
public final class class_5250 implements class_2561 {
	private final String text;
	class_124 color;

	class_5250(String text) { this.text = text; }

	/**
	 * Keeps only the last formatting; the game merges them all.
	 */
	public class_5250 method_27692(class_124 formatting) { color = formatting; return this; }
	public String getString() { return text; }

	@Override public boolean equals(Object o) { return o instanceof class_5250 t && text.equals(t.text) && color == t.color; }
	@Override public int hashCode() { return Objects.hash(text, color); }
	@Override public String toString() { return text; }
}
