package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Minecraft's BlockState: a block and its property values. */
public final class class_2680 {
	private final class_2248 block;
	private final Map<class_2769<?>, Comparable<?>> values;

	class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) { this.block = block; this.values = Map.copyOf(values); }

	public boolean method_27852(class_2248 other) { return block == other; }

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
		return (T) values.get(property);
	}

	public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
		Map<class_2769<?>, Comparable<?>> next = new HashMap<>(values);
		next.put(property, value);
		// Builds a new state on each call, where the game returns one shared instance, so compare
		// states with equals, not ==.
		return new class_2680(block, next);
	}

	@Override public boolean equals(Object o) { return o instanceof class_2680 s && block == s.block && values.equals(s.values); }
	@Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

	@Override public String toString() {
		Map<String, Object> sorted = new TreeMap<>();
		values.forEach((k, v) -> sorted.put(k.name, v instanceof Enum<?> e ? e.name() : v));
		return block + (sorted.isEmpty() ? "" : sorted.toString());
	}
}
