package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's Block: an id and its default state. */
public class class_2248 {
	public static final int field_31028 = 2;
	public static final int field_31036 = 3;
	final String id;
	private final class_2680 defaultState;

	class_2248(String id, Map<class_2769<?>, Comparable<?>> defaults) {
		this.id = id;
		defaultState = new class_2680(this, defaults);
	}

	public class_2680 method_9564() { return defaultState; }

	@Override public String toString() { return id; }
}
