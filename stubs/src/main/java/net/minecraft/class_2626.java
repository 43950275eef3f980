package net.minecraft;

/** Stand-in for Minecraft's BlockUpdateS2CPacket. */
public record class_2626(class_2338 pos, class_2680 state) implements class_2596<Object> {
	public class_2338 method_11309() { return pos; }
	public class_2680 method_11308() { return state; }
}
