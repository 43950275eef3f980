package net.minecraft;

/** Stand-in for Minecraft's Formatting: the colours the mod uses. */
public enum class_124 {
	field_1054("yellow"),
	field_1063("dark_gray"),
	field_1076("light_purple"),
	field_1080("gray");

	public final String colorName;

	class_124(String colorName) { this.colorName = colorName; }

	public static class_124 byName(String name) {
		for (class_124 f : values()) if (f.colorName.equals(name)) return f;
		return null;
	}
}
