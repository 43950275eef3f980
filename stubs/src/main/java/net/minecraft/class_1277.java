package net.minecraft;

/** Stand-in for Minecraft's SimpleInventory, such as a chest's. */
public class class_1277 implements class_1263 {
	private final class_2371<class_1799> stacks;

	public class_1277(int size) { stacks = class_2371.method_10213(size, class_1799.field_8037); }

	public int method_5439() { return stacks.size(); }
	public class_1799 method_5438(int slot) { return stacks.get(slot); }
	/**
	 * Stores the stack as given, without the game's capping of its count or its markDirty call.
	 */
	public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }
}
