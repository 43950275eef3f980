package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft's DefaultedList: a list whose cleared places hold a default value. */
public class class_2371<E> extends AbstractList<E> {
	private final List<E> items;
	private final E fallback;

	private class_2371(List<E> items, E fallback) { this.items = items; this.fallback = fallback; }

	public static <E> class_2371<E> method_10211() { return new class_2371<>(new ArrayList<>(), null); }
	public static <E> class_2371<E> method_10213(int size, E fallback) { return new class_2371<>(new ArrayList<>(Collections.nCopies(size, fallback)), fallback); }

	public E get(int i) { return items.get(i); }
	public int size() { return items.size(); }
	/**
	 * Accepts null, where the game rejects it.
	 */
	public E set(int i, E e) { return items.set(i, e); }
	public void add(int i, E e) { items.add(i, e); }
	public E remove(int i) { return items.remove(i); }
	public void clear() { if (fallback == null) items.clear(); else Collections.fill(items, fallback); }
}
