package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for Minecraft's NbtIo: a compound as a named root tag in a file. */
public final class class_2507 {
	private class_2507() {}

	public static void method_10630(class_2487 nbt, Path path) throws IOException {
		Files.createDirectories(path.getParent());
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(path))) {
			out.writeByte(class_2520.field_33260);
			out.writeUTF("");
			nbt.method_10713(out);
		}
	}

	public static class_2487 method_10633(Path path) throws IOException {
		if (!Files.exists(path)) return null;
		try (DataInputStream in = new DataInputStream(Files.newInputStream(path))) {
			if (in.readByte() != class_2520.field_33260) throw new IOException("Root tag must be a compound: " + path);
			in.readUTF();
			return class_2487.read(in);
		}
	}
}
