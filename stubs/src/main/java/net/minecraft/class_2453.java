package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's RedstoneLampBlock. */
public class class_2453 extends class_2248 {
	public static final class_2746 field_11413 = new class_2746("lit");

	class_2453(String id) { super(id, Map.of(field_11413, false)); }
}
