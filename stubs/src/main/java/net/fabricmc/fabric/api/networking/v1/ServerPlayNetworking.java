package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerPlayNetworking. */
public final class ServerPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> receivers = new HashMap<>();

	private ServerPlayNetworking() {}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.playC2S().contains(id)) throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + id.id() + "\" for C2S");
		return receivers.putIfAbsent(id, handler) == null;
	}

	/** A client with this mod can receive every registered S2C type; a client without it none. */
	public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) { return player.client != null && PayloadTypeRegistry.playS2C().contains(id); }

	/** The player keeps what it was sent; its client, if it has one, gets it through its receivers. */
	public static void send(class_3222 player, class_8710 payload) {
		class_8710 received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.playS2C(), payload);
		player.payloads.add(received);
		if (player.client != null) ClientPlayNetworking.receive(player.client, received);
	}

	/** A payload from the player's client reaches the server's receiver for its type. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void receive(class_3222 player, T payload) {
		T received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.playC2S(), payload);
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) receivers.get(payload.method_56479());
		// Runs directly here; Fabric runs handlers on the server thread.
		if (handler != null) handler.receive(received, new Context(player.method_5682(), player));
	}

	public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

	public record Context(MinecraftServer server, class_3222 player) {
	}
}
