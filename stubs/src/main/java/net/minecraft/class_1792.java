package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Item: an id, an English name and a stack size. */
public class class_1792 {
	static final Map<String, class_1792> BY_ID = new HashMap<>();
	final String id, name;
	final int maxCount;

	public class_1792(String id, String name, int maxCount) {
		this.id = id;
		this.name = name;
		this.maxCount = maxCount;
		BY_ID.put(id, this);
	}

	@Override public String toString() { return id; }
}
