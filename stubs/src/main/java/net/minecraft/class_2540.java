package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Stand-in for Minecraft's PacketByteBuf: bytes written, then read back in order. */
public class class_2540 {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private DataInputStream in;

	private interface Io<T> { T run() throws IOException; }

	private static <T> T io(Io<T> action) {
		try {
			return action.run();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The bytes are taken once at the first read, so anything written after that is never read
	 * back, unlike a real buffer.
	 */
	private DataInputStream in() { if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())); return in; }

	public class_2540 method_10788(String s, int maxLength) {
		if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		return io(() -> { out.writeUTF(s); return this; });
	}

	public String method_10800(int maxLength) {
		String s = io(() -> in().readUTF());
		if (s.length() > maxLength) throw new IllegalStateException("The received string is longer than " + maxLength);
		return s;
	}

	/**
	 * Writes a fixed four-byte int, where the game writes a variable-length VarInt.
	 */
	public class_2540 method_10804(int v) { return io(() -> { out.writeInt(v); return this; }); }
	public int method_10816() { return io(() -> in().readInt()); }
	public class_2540 method_52964(boolean v) { return io(() -> { out.writeBoolean(v); return this; }); }
	public boolean readBoolean() { return io(() -> in().readBoolean()); }

	public class_2540 method_10794(class_2520 nbt) {
		return io(() -> { out.writeByte(nbt == null ? 0 : nbt.method_10711()); if (nbt != null) nbt.method_10713(out); return this; });
	}

	public class_2487 method_10798() {
		return io(() -> { byte type = in().readByte(); return type == 0 ? null : (class_2487) class_2520.read(type, in()); });
	}
}
