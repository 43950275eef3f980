package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget: a box with a message that can take focus. */
public abstract class class_339 implements class_4068, class_364 {
	private final int x, y;
	public int field_22758, field_22759;
	protected final class_2561 message;
	private boolean focused;

	public class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		field_22758 = width;
		field_22759 = height;
		this.message = message;
	}

	public int method_46426() { return x; }
	public int method_46427() { return y; }

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { method_48579(context, mouseX, mouseY, delta); }

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	protected abstract void method_47399(class_6382 builder);

	public final void method_37020(class_6382 builder) { method_47399(builder); }

	public boolean method_25405(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759; }

	/**
	 * No active or visible check and no click sound here, unlike the game's widget.
	 */
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (button != 0 || !method_25405(mouseX, mouseY)) return false;
		method_25348(mouseX, mouseY);
		return true;
	}

	public void method_25348(double mouseX, double mouseY) {}
	public void method_25365(boolean focused) { this.focused = focused; }
	public boolean method_25370() { return focused; }
}
