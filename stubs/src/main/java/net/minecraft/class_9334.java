package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/** Stand-in for Minecraft's DataComponentTypes: the components the mod uses, with their NBT form. */
public final class class_9334 {
	private class_9334() {}

	public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data", class_9279::method_57461, n -> class_9279.method_57456((class_2487) n));
	public static final class_9331<class_2561> field_49631 = new class_9331<>("minecraft:custom_name", class_2561::toNbt, class_2561::fromNbt);
	public static final class_9331<class_2561> field_50239 = new class_9331<>("minecraft:item_name", class_2561::toNbt, class_2561::fromNbt);
	public static final class_9331<class_9290> field_49632 = new class_9331<>("minecraft:lore", l -> list(l.lines(), class_2561::toNbt), n -> new class_9290(unlist(n, class_2561::fromNbt)));
	public static final class_9331<Boolean> field_49641 = new class_9331<>("minecraft:enchantment_glint_override", b -> new class_2514((byte) 1, (byte) (b ? 1 : 0)), n -> ((class_2514) n).value().byteValue() != 0);
	/**
	 * Any int is written and read back; the game accepts only 1 to 99.
	 */
	public static final class_9331<Integer> field_50071 = new class_9331<>("minecraft:max_stack_size", i -> new class_2514((byte) 3, i), n -> ((class_2514) n).value().intValue());
	/**
	 * Only the slot is kept; the game's equippable component also holds sounds, model and other
	 * fields.
	 */
	public static final class_9331<class_10192> field_54196 = new class_9331<>("minecraft:equippable", e -> { class_2487 c = new class_2487(); c.method_10582("slot", e.slot()); return c; }, n -> new class_10192(((class_2487) n).method_10558("slot")));
	public static final class_9331<class_9302> field_49606 = new class_9331<>("minecraft:written_book_content", class_9334::writeBook, class_9334::readBook);

	private static <T> class_2499 list(List<T> values, Function<T, class_2520> encoder) {
		class_2499 list = new class_2499();
		for (T v : values) list.add(encoder.apply(v));
		return list;
	}

	private static <T> List<T> unlist(class_2520 nbt, Function<class_2520, T> decoder) {
		List<T> out = new ArrayList<>();
		for (class_2520 e : (class_2499) nbt) out.add(decoder.apply(e));
		return out;
	}

	private static class_2520 writeBook(class_9302 book) {
		class_2487 nbt = new class_2487(), title = new class_2487();
		title.method_10582("raw", book.comp_2419().raw());
		nbt.method_10566("title", title);
		nbt.method_10582("author", book.comp_2420());
		nbt.method_10569("generation", book.comp_2421());
		nbt.method_10566("pages", list(book.comp_2422(), p -> { class_2487 c = new class_2487(); c.method_10566("raw", class_2561.toNbt(p.raw())); return c; }));
		nbt.method_10556("resolved", book.comp_2423());
		return nbt;
	}

	/** A title or page is either the value itself or a compound with its raw value, as in the game's codec. */
	private static class_2520 raw(class_2520 nbt) { return nbt instanceof class_2487 c && c.method_10545("raw") ? c.method_10580("raw") : nbt; }

	private static class_9302 readBook(class_2520 nbt) {
		class_2487 c = (class_2487) nbt;
		class_2520 title = raw(c.method_10580("title"));
		List<class_9262<class_2561>> pages = c.method_10580("pages") == null ? List.of() : unlist(c.method_10580("pages"), p -> new class_9262<>(class_2561.fromNbt(raw(p)), Optional.empty()));
		// Filtered title and page text is dropped, and generation is not held to the game's range
		// of 0 to 3.
		return new class_9302(class_9262.method_57137(title instanceof class_2519 s ? s.value() : ""), c.method_10558("author"), c.method_10550("generation"), pages, c.method_10577("resolved"));
	}
}
