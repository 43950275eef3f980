package net.minecraft;

/** Stand-in for Minecraft's Formatting: the colours the mod uses. */
public enum class_124 {
	field_1054("yellow", 0xFFFF55),
	field_1063("dark_gray", 0x555555),
	field_1076("light_purple", 0xFF55FF),
	field_1080("gray", 0xAAAAAA);

	public final String colorName;
	public final int rgb;

	class_124(String colorName, int rgb) { this.colorName = colorName; this.rgb = rgb; }

	public static class_124 byName(String name) {
		for (class_124 f : values()) if (f.colorName.equals(name)) return f;
		return null;
	}
}
