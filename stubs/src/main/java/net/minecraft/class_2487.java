package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft's NbtCompound. */
public class class_2487 implements class_2520 {
	private final Map<String, class_2520> entries = new LinkedHashMap<>();

	public byte method_10711() { return field_33260; }
	public class_2487 method_10707() { return method_10553(); }

	public class_2487 method_10553() {
		class_2487 copy = new class_2487();
		entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
		return copy;
	}

	public Set<String> method_10541() { return entries.keySet(); }
	public int method_10546() { return entries.size(); }
	public boolean method_33133() { return entries.isEmpty(); }
	public class_2520 method_10566(String key, class_2520 value) { return entries.put(key, value); }
	public class_2520 method_10580(String key) { return entries.get(key); }
	public void method_10551(String key) { entries.remove(key); }
	public boolean method_10545(String key) { return entries.containsKey(key); }
	public byte method_10540(String key) { class_2520 v = entries.get(key); return v == null ? 0 : v.method_10711(); }

	/** field_33263 (NUMBER_TYPE) matches any numeric tag. */
	public boolean method_10573(String key, int type) {
		byte t = method_10540(key);
		return t == type || type == field_33263 && t >= 1 && t <= 6;
	}

	private Number number(String key) { return entries.get(key) instanceof class_2514 n ? n.value() : Integer.valueOf(0); }

	public void method_10556(String key, boolean v) { entries.put(key, new class_2514((byte) 1, (byte) (v ? 1 : 0))); }
	public void method_10567(String key, byte v) { entries.put(key, new class_2514((byte) 1, v)); }
	public void method_10569(String key, int v) { entries.put(key, new class_2514((byte) 3, v)); }
	public void method_10544(String key, long v) { entries.put(key, new class_2514((byte) 4, v)); }
	public void method_10582(String key, String v) { entries.put(key, class_2519.method_23256(v)); }

	public boolean method_10577(String key) { return number(key).byteValue() != 0; }
	public byte method_10571(String key) { return number(key).byteValue(); }
	public int method_10550(String key) { return number(key).intValue(); }
	public double method_10574(String key) { return number(key).doubleValue(); }
	public String method_10558(String key) { return entries.get(key) instanceof class_2519 s ? s.value() : ""; }
	public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }

	public class_2499 method_10554(String key, int type) {
		return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type) ? l : new class_2499();
	}

	public void method_10713(DataOutput out) throws IOException {
		for (Map.Entry<String, class_2520> e : entries.entrySet()) {
			out.writeByte(e.getValue().method_10711());
			out.writeUTF(e.getKey());
			e.getValue().method_10713(out);
		}
		out.writeByte(0);
	}

	/**
	 * Reads nested compounds and lists with no nesting-depth limit, unlike the game, whose reader
	 * throws once nesting grows too deep.
	 */
	static class_2487 read(DataInput in) throws IOException {
		class_2487 c = new class_2487();
		for (byte type = in.readByte(); type != 0; type = in.readByte()) c.entries.put(in.readUTF(), class_2520.read(type, in));
		return c;
	}

	@Override public boolean equals(Object o) { return o instanceof class_2487 c && entries.equals(c.entries); }
	@Override public int hashCode() { return entries.hashCode(); }
	/**
	 * Gives Java's map form, with record text for numbers, not the SNBT text the game prints.
	 */
	@Override public String toString() { return entries.toString(); }
}
