package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for Minecraft's AbstractNbtNumber: one class for the byte (1), int (3), long (4) and double (6) tags. */
public record class_2514(byte type, Number value) implements class_2520 {
	public byte method_10711() { return type; }
	public class_2520 method_10707() { return this; }

	public void method_10713(DataOutput out) throws IOException {
		switch (type) {
			case 1 -> out.writeByte(value.byteValue());
			case 3 -> out.writeInt(value.intValue());
			case 4 -> out.writeLong(value.longValue());
			default -> out.writeDouble(value.doubleValue());
		}
	}

	static class_2514 read(byte type, DataInput in) throws IOException {
		Number value = switch (type) {
			case 1 -> Byte.valueOf(in.readByte());
			case 3 -> Integer.valueOf(in.readInt());
			case 4 -> Long.valueOf(in.readLong());
			case 6 -> Double.valueOf(in.readDouble());
			// Short (2) and float (5) tags end here with an IOException, though the game reads
			// both.
			default -> throw new IOException("Unknown NBT type " + type);
		};
		return new class_2514(type, value);
	}
}
