package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's PlayerInventory: 36 main slots (0-8 the hotbar), 4 armour slots (36-39), the offhand (40). */
public class class_1661 implements class_1263 {
	public static final int field_30641 = 9;
	public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
	public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
	public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
	private final List<class_2371<class_1799>> parts = List.of(field_7547, field_7548, field_7544);
	public final class_1657 field_7546;
	public int field_7545;

	public class_1661(class_1657 player) { field_7546 = player; }

	public int method_5439() { return 41; }

	public class_1799 method_5438(int slot) {
		for (class_2371<class_1799> part : parts) { if (slot < part.size()) return part.get(slot); slot -= part.size(); }
		return class_1799.field_8037;
	}

	public void method_5447(int slot, class_1799 stack) {
		for (class_2371<class_1799> part : parts) { if (slot < part.size()) { part.set(slot, stack); return; } slot -= part.size(); }
	}

	public class_1799 method_7391() { return field_7547.get(field_7545); }

	public int method_7376() {
		for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i;
		return -1;
	}

	/** Fills matching main stacks first, then empty main slots; true when any of the stack went in. */
	public boolean method_7394(class_1799 stack) {
		// Unlike the game, it does not try the selected hotbar slot and then the offhand before
		// the main slots for a matching stack, and when nothing fits, a creative player's stack is
		// not used up as it is in the game.
		int before = stack.method_7947();
		for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
			class_1799 s = field_7547.get(i);
			if (!s.method_7960() && class_1799.method_31577(s, stack) && s.method_7947() < s.method_7914()) {
				int moved = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
				s.method_7939(s.method_7947() + moved);
				stack.method_7934(moved);
			}
		}
		for (int i = method_7376(); i >= 0 && !stack.method_7960(); i = method_7376()) field_7547.set(i, stack.method_7971(stack.method_7914()));
		return stack.method_7947() < before;
	}

	public class_2499 method_7384(class_2499 list) {
		for (int i = 0; i < method_5439(); i++) {
			if (method_5438(i).method_7960()) continue;
			class_2487 entry = (class_2487) method_5438(i).method_57358(null);
			entry.method_10567("Slot", (byte) (i < 36 ? i : i < 40 ? 64 + i : 150));
			list.add(entry);
		}
		return list;
	}

	public void method_7397(class_2499 list) {
		for (int i = 0; i < method_5439(); i++) method_5447(i, class_1799.field_8037);
		for (int i = 0; i < list.size(); i++) {
			int slot = list.method_10602(i).method_10571("Slot") & 255;
			int index = slot < 36 ? slot : slot >= 100 && slot < 104 ? slot - 64 : slot == 150 ? 40 : -1;
			if (index >= 0) class_1799.method_57360(null, list.method_10602(i)).ifPresent(s -> method_5447(index, s));
		}
	}
}
