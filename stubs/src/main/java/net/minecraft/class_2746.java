package net.minecraft;

/** Stand-in for Minecraft's BooleanProperty. */
public final class class_2746 extends class_2769<Boolean> {
	class_2746(String name) { super(name); }
}
