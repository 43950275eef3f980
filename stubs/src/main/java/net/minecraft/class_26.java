package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's PersistentStateManager: each state as data/ID.dat under the world's save folder. */
public class class_26 {
	private final Path dir;
	private final class_7225.class_7874 registries;
	private final Map<String, class_18> loaded = new HashMap<>();

	public class_26(Path dir, class_7225.class_7874 registries) { this.dir = dir; this.registries = registries; }

	@SuppressWarnings("unchecked")
	public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
		return (T) loaded.computeIfAbsent(id, k -> {
			try {
				class_2487 saved = class_2507.method_10633(dir.resolve(id + ".dat"));
				return saved == null ? type.constructor().get() : type.deserializer().apply(saved.method_10562("data"), registries);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	public void method_125() {
		loaded.forEach((id, state) -> {
			if (!state.method_79()) return;
			class_2487 root = new class_2487();
			root.method_10566("data", state.method_75(new class_2487(), registries));
			try {
				// Writes the file uncompressed and with no DataVersion entry, where the game gzips
				// it and records the data version.
				class_2507.method_10630(root, dir.resolve(id + ".dat"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			state.method_78(false);
		});
	}
}
