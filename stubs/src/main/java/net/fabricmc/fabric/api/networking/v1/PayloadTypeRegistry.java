package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, one registry a direction. */
public final class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>(), S2C = new PayloadTypeRegistry<>();
	private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }
	public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

	public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
		if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Packet type " + id + " is already registered!");
		return new class_8710.class_9155<>(id, codec);
	}

	public boolean contains(class_8710.class_9154<?> id) { return codecs.containsKey(id); }

	/** Encodes the payload into a buffer with its codec and decodes it again, as a connection would. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> T transfer(PayloadTypeRegistry<class_9129> registry, T payload) {
		class_9139<class_9129, T> codec = (class_9139<class_9129, T>) registry.codecs.get(payload.method_56479());
		if (codec == null) throw new IllegalArgumentException("No codec for payload type " + payload.method_56479());
		class_9129 buf = new class_9129();
		codec.encode(buf, payload);
		return codec.decode(buf);
	}
}
