package net.minecraft;

/** Stand-in for Minecraft's BlockPos. */
public class class_2338 extends class_2382 {
	public class_2338(int x, int y, int z) { super(x, y, z); }

	public class_2338 method_10074() { return new class_2338(method_10263(), method_10264() - 1, method_10260()); }
	public class_2338 method_10062() { return this; }

	/** Packs x (26 bits), z (26 bits) and y (12 bits), as the game does. */
	public long method_10063() { return ((long) method_10263() & 0x3FFFFFF) << 38 | ((long) method_10260() & 0x3FFFFFF) << 12 | method_10264() & 0xFFF; }
}
