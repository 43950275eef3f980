package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** Stand-in for Minecraft's ComponentType: an id and the NBT form of its values. */
public final class class_9331<T> {
	static final Map<String, class_9331<?>> BY_ID = new HashMap<>();
	final String id;
	private final Function<T, class_2520> encoder;
	private final Function<class_2520, T> decoder;

	class_9331(String id, Function<T, class_2520> encoder, Function<class_2520, T> decoder) {
		this.id = id;
		this.encoder = encoder;
		this.decoder = decoder;
		BY_ID.put(id, this);
	}

	@SuppressWarnings("unchecked")
	class_2520 encode(Object value) { return encoder.apply((T) value); }
	T decode(class_2520 nbt) { return decoder.apply(nbt); }

	@Override public String toString() { return id; }
}
