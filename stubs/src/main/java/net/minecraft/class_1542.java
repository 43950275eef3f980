package net.minecraft;

/** Stand-in for Minecraft's ItemEntity: a stack lying in the world. */
public class class_1542 extends class_1297 {
	private final class_1799 stack;

	public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
		super(world);
		method_5814(x, y, z);
		this.stack = stack;
	}

	public class_1799 method_6983() { return stack; }

	/** A player walking into the item picks up what fits. */
	public void method_5694(class_1657 player) {
		// Ignores the game's pickup delay.
		if (player.method_31548().method_7394(stack) && stack.method_7960()) method_31472();
	}
}
