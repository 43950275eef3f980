package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's ItemStack: an item, a count and its data components. */
public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
	private final class_1792 item;
	private int count;
	private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

	public class_1799(class_1792 item) { this(item, 1); }
	public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

	public boolean method_7960() { return this == field_8037 || item == class_1802.field_8162 || count <= 0; }
	public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
	public boolean method_31574(class_1792 other) { return method_7909() == other; }
	public int method_7947() { return method_7960() ? 0 : count; }
	public void method_7939(int count) { if (this != field_8037) this.count = count; }
	public void method_7934(int amount) { method_7939(count - amount); }
	public int method_7914() { return method_57825(class_9334.field_50071, item.maxCount); }

	@SuppressWarnings("unchecked")
	public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }
	public <T> T method_57825(class_9331<? extends T> type, T fallback) { T v = method_57824(type); return v == null ? fallback : v; }
	public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }

	@SuppressWarnings("unchecked")
	public <T> T method_57379(class_9331<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }

	/** Custom name, else a written book's title, else the item name component, else the item's own name. */
	public class_2561 method_7964() {
		class_2561 custom = method_57824(class_9334.field_49631);
		if (custom != null) return custom;
		class_9302 book = method_57824(class_9334.field_49606);
		if (book != null && !book.comp_2419().raw().isEmpty()) return class_2561.method_43470(book.comp_2419().raw());
		class_2561 name = method_57824(class_9334.field_50239);
		// The last fallback is a plain English literal, where the game gives a translatable item
		// name.
		return name != null ? name : class_2561.method_43470(item.name);
	}

	public class_1799 method_7972() { return method_46651(count); }

	public class_1799 method_46651(int count) {
		if (method_7960()) return field_8037;
		class_1799 copy = new class_1799(item, count);
		copy.components.putAll(components);
		return copy;
	}

	/** Takes up to the given count off this stack into a new one. */
	public class_1799 method_7971(int amount) {
		class_1799 part = method_46651(Math.min(amount, method_7947()));
		method_7934(part.method_7947());
		return part;
	}

	/**
	 * Two empty stacks whose components differ count as unequal here, where the game treats any
	 * two empty stacks as equal.
	 */
	public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909() && a.components.equals(b.components); }

	public class_2520 method_57358(class_7225.class_7874 registries) {
		// Registries are ignored, and an empty stack is written as an ordinary entry, where the
		// game throws on encoding an empty stack.
		class_2487 nbt = new class_2487(), parts = new class_2487();
		nbt.method_10582("id", item.id);
		nbt.method_10569("count", count);
		components.forEach((type, value) -> parts.method_10566(type.id, type.encode(value)));
		if (!parts.method_33133()) nbt.method_10566("components", parts);
		return nbt;
	}

	public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {
		if (!(nbt instanceof class_2487 c) || !class_1792.BY_ID.containsKey(c.method_10558("id"))) return Optional.empty();
		class_1799 stack = new class_1799(class_1792.BY_ID.get(c.method_10558("id")), c.method_10573("count", class_2520.field_33263) ? c.method_10550("count") : 1);
		class_2487 parts = c.method_10562("components");
		for (String id : parts.method_10541()) {
			class_9331<?> type = class_9331.BY_ID.get(id);
			if (type == null) return Optional.empty();
			stack.components.put(type, type.decode(parts.method_10580(id)));
		}
		return Optional.of(stack);
	}

	@Override public String toString() { return method_7947() + " " + method_7909(); }
}
