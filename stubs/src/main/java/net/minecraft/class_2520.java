package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for Minecraft's NbtElement: one value of an NBT tree, written in NBT's binary form. */
public interface class_2520 {
	byte field_33258 = 8;
	byte field_33259 = 9;
	byte field_33260 = 10;
	byte field_33263 = 99;

	byte method_10711();

	class_2520 method_10707();

	void method_10713(DataOutput out) throws IOException;

	/** Reads one value of the given NBT type id. */
	static class_2520 read(byte type, DataInput in) throws IOException {
		return switch (type) {
			case field_33258 -> class_2519.method_23256(in.readUTF());
			case field_33259 -> class_2499.read(in);
			case field_33260 -> class_2487.read(in);
			default -> class_2514.read(type, in);
		};
	}
}
