package net.minecraft;

/** Stand-in for Minecraft's Element: what takes the mouse and keys. */
public interface class_364 {
	default boolean method_25402(double mouseX, double mouseY, int button) { return false; }
	default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }
	default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
	default boolean method_25400(char chr, int modifiers) { return false; }
	default boolean method_25405(double mouseX, double mouseY) { return false; }
	void method_25365(boolean focused);
	boolean method_25370();
}
