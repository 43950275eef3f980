package net.minecraft;

/** Stand-in for Minecraft's ScreenHandler: slots over inventories, a cursor stack, and the clicks the game does. */
public class class_1703 {
	public final class_2371<class_1735> field_7761 = class_2371.method_10211();
	private class_1799 cursor = class_1799.field_8037;
	/** How often the client was resynced. */
	public int syncs;

	public class_1703(class_1263... inventories) {
		for (class_1263 inventory : inventories) for (int i = 0; i < inventory.method_5439(); i++) field_7761.add(new class_1735(inventory, i, 0, 0));
	}

	public class_1735 method_7611(int index) { return field_7761.get(index); }
	public class_1799 method_34255() { return cursor; }
	public void method_34254(class_1799 stack) { cursor = stack; }
	public void method_34252() { syncs++; }
	public void method_7623() {}

	/**
	 * Clicks are simplified: a pickup swaps cursor and slot without merging, and a shift-click
	 * never merges stacks, unlike the game.
	 */
	public void method_7593(int slotIndex, int button, class_1713 action, class_1657 player) {
		class_1735 slot = slotIndex >= 0 && slotIndex < field_7761.size() ? field_7761.get(slotIndex) : null;
		class_1799 stack = slot == null ? class_1799.field_8037 : slot.method_7677();
		switch (action) {
			case field_7790 -> { // pick up or put down; outside the window the cursor is thrown
				if (slot == null) { player.method_7329(cursor, true, false); cursor = class_1799.field_8037; } else { slot.method_7673(cursor); cursor = stack; }
			}
			case field_7794 -> { // shift-click: into the first empty slot of another inventory
				for (class_1735 other : field_7761) if (slot != null && other.field_7871 != slot.field_7871 && other.method_7677().method_7960()) { other.method_7673(stack); slot.method_7673(class_1799.field_8037); break; }
			}
			case field_7791 -> { // swap with a hotbar slot
				if (slot != null) { slot.method_7673(player.method_31548().method_5438(button)); player.method_31548().method_5447(button, stack); }
			}
			case field_7796 -> { if (player.method_7337() && cursor.method_7960()) cursor = stack.method_46651(stack.method_7914()); }
			case field_7795 -> { if (slot != null) player.method_7329(stack.method_7971(button == 0 ? 1 : stack.method_7947()), true, false); }
			case field_7789 -> { // spreading: one item into an empty slot
				if (slot != null && stack.method_7960()) slot.method_7673(cursor.method_7971(1));
			}
			case field_7793 -> { // collect every matching stack onto the cursor
				for (class_1735 other : field_7761) if (class_1799.method_31577(other.method_7677(), cursor)) { cursor.method_7939(cursor.method_7947() + other.method_7677().method_7947()); other.method_7673(class_1799.field_8037); }
			}
		}
	}
}
