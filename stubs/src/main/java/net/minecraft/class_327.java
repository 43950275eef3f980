package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's TextRenderer with fixed metrics: 6 pixels a character, 9 pixels a line. */
public class class_327 {
	public final int field_2000 = 9;

	public int method_1727(String text) { return text.length() * 6; }
	public int method_30880(class_5481 text) { return method_1727(text.string()); }
	public String method_27523(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / 6))); }

	/** Breaks at spaces where it can, else inside a word; an empty text is one empty line. */
	public List<class_5481> method_1728(class_5348 text, int width) {
		List<class_5481> lines = new ArrayList<>();
		String rest = text.getString();
		int max = Math.max(1, width / 6);
		while (rest.length() > max) {
			int cut = rest.lastIndexOf(' ', max);
			String line = rest.substring(0, cut > 0 ? cut : max);
			lines.add(() -> line);
			rest = rest.substring(cut > 0 ? cut + 1 : max);
		}
		String last = rest;
		lines.add(() -> last);
		return lines;
	}
}
