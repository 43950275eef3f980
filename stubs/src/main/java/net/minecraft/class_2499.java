package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's NbtList. */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
	private final List<class_2520> items = new ArrayList<>();

	public class_2520 get(int i) { return items.get(i); }
	public int size() { return items.size(); }
	public class_2520 set(int i, class_2520 e) { return items.set(i, e); }
	public void add(int i, class_2520 e) { items.add(i, e); }
	public class_2520 remove(int i) { return items.remove(i); }

	public byte method_10711() { return field_33259; }
	/** The type id of the elements, 0 when empty. */
	public byte method_10601() { return items.isEmpty() ? 0 : items.getFirst().method_10711(); }
	public String method_10608(int i) { return items.get(i) instanceof class_2519 s ? s.value() : ""; }
	public class_2487 method_10602(int i) { return items.get(i) instanceof class_2487 c ? c : new class_2487(); }

	public class_2499 method_10707() {
		class_2499 copy = new class_2499();
		for (class_2520 e : items) copy.add(e.method_10707());
		return copy;
	}

	public void method_10713(DataOutput out) throws IOException {
		out.writeByte(method_10601());
		out.writeInt(items.size());
		for (class_2520 e : items) e.method_10713(out);
	}

	/**
	 * Reads with no nesting-depth limit, unlike the game's list reader.
	 */
	static class_2499 read(DataInput in) throws IOException {
		byte type = in.readByte();
		class_2499 list = new class_2499();
		for (int i = in.readInt(); i > 0; i--) list.add(class_2520.read(type, in));
		return list;
	}
}
