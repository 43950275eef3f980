package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for Minecraft's NbtString. */
public record class_2519(String value) implements class_2520 {
	public static class_2519 method_23256(String value) { return new class_2519(value); }
	public byte method_10711() { return field_33258; }
	public class_2520 method_10707() { return this; }
	public void method_10713(DataOutput out) throws IOException { out.writeUTF(value); }
}
