package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen: title, size, its widgets, and mouse and keys routed to them as the game does. */
public abstract class class_437 implements class_364, class_4068 {
	protected final class_2561 field_22785;
	public int field_22789, field_22790;
	protected class_327 field_22793;
	protected class_310 field_22787;
	private final List<class_364> children = new ArrayList<>();
	private final List<class_4068> drawables = new ArrayList<>();
	private class_364 focused;

	protected class_437(class_2561 title) { field_22785 = title; }

	public final void method_25423(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		children.clear();
		drawables.clear();
		method_25426();
	}

	protected void method_25426() {}

	protected <T extends class_364 & class_4068> T method_37063(T child) {
		children.add(child);
		drawables.add(child);
		return child;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_4068 d : drawables) d.method_25394(context, mouseX, mouseY, delta);
	}

	public void method_25419() { field_22787.method_1507(null); }
	public boolean method_25421() { return true; }

	/** A click goes to the first widget that takes it, which then has the focus. */
	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_364 child : children) {
			if (!child.method_25402(mouseX, mouseY, button)) continue;
			if (focused != null && focused != child) focused.method_25365(false);
			focused = child;
			child.method_25365(true);
			return true;
		}
		return false;
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// A scroll is offered to every widget under the mouse in order until one takes it; the
		// game offers it only to the first widget under the mouse.
		for (class_364 child : children) if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
		return false;
	}

	/**
	 * Keys go only to the focused widget; unlike the game's screen, Escape does not close this
	 * screen and Tab does not move the focus.
	 */
	public boolean method_25404(int keyCode, int scanCode, int modifiers) { return focused != null && focused.method_25404(keyCode, scanCode, modifiers); }
	public boolean method_25400(char chr, int modifiers) { return focused != null && focused.method_25400(chr, modifiers); }
	public void method_25365(boolean focused) {}
	public boolean method_25370() { return true; }
}
