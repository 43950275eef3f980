package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's LeverBlock, with the FACING and FACE properties it inherits. */
public class class_2401 extends class_2248 {
	public static final class_2754<class_2350> field_11177 = new class_2754<>("facing");
	public static final class_2754<class_2738> field_11007 = new class_2754<>("face");
	public static final class_2746 field_11265 = new class_2746("powered");

	class_2401(String id) { super(id, Map.of(field_11177, class_2350.NORTH, field_11007, class_2738.field_12471, field_11265, false)); }
}
