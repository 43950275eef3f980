package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's DataCommandStorage: the compounds that /data storage reads and writes. */
public class class_4565 {
	private final Map<class_2960, class_2487> storage = new HashMap<>();

	/** The stored compound itself, or a new empty one. */
	public class_2487 method_22546(class_2960 id) { return storage.getOrDefault(id, new class_2487()); }

	public void method_22547(class_2960 id, class_2487 nbt) { if (nbt.method_33133()) storage.remove(id); else storage.put(id, nbt); }
}
