package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext: draws into an image with Java2D and keeps the strings it drew. */
public class class_332 {
	public final BufferedImage image;
	private final Graphics2D g;
	public final List<String> texts = new ArrayList<>();

	public class_332(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		g = image.createGraphics();
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		g.setColor(new Color(color, true));
		g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void method_49601(int x, int y, int width, int height, int color) {
		method_25294(x, y, x + width, y + 1, color);
		method_25294(x, y + height - 1, x + width, y + height, color);
		method_25294(x, y + 1, x + 1, y + height - 1, color);
		method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	/** Text colours without alpha are opaque, as in the game. */
	public int method_25303(class_327 font, String text, int x, int y, int color) {
		texts.add(text);
		g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
		g.drawString(text, x, y + 8);
		return x + font.method_1727(text);
	}

	public int method_35720(class_327 font, class_5481 text, int x, int y, int color) { return method_25303(font, text.string(), x, y, color); }
	public void method_25300(class_327 font, String text, int centerX, int y, int color) { method_25303(font, text, centerX - font.method_1727(text) / 2, y, color); }
	public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) { method_25300(font, text.getString(), centerX, y, color); }
	/**
	 * A new scissor replaces the last one and one disable clears all, where the game keeps a stack
	 * and intersects them.
	 */
	public void method_44379(int x1, int y1, int x2, int y2) { g.setClip(x1, y1, x2 - x1, y2 - y1); }
	public void method_44380() { g.setClip(null); }
}
