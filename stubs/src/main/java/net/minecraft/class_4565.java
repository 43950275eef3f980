package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's DataCommandStorage: the compounds that /data storage reads and writes, saved with the world. */
public class class_4565 extends class_18 {
	public static final class_18.class_8645<class_4565> TYPE = new class_18.class_8645<>(class_4565::new, class_4565::read, null);
	private final Map<class_2960, class_2487> storage = new HashMap<>();

	/** The stored compound itself, or a new empty one. */
	public class_2487 method_22546(class_2960 id) { return storage.getOrDefault(id, new class_2487()); }

	public void method_22547(class_2960 id, class_2487 nbt) {
		if (nbt.method_33133()) storage.remove(id); else storage.put(id, nbt);
		method_80();
	}

	private static class_4565 read(class_2487 nbt, class_7225.class_7874 registries) {
		class_4565 storage = new class_4565();
		for (String id : nbt.method_10541()) storage.storage.put(class_2960.method_12829(id), nbt.method_10562(id));
		return storage;
	}

	@Override
	public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
		storage.forEach((id, value) -> nbt.method_10566(id.toString(), value.method_10553()));
		return nbt;
	}
}
