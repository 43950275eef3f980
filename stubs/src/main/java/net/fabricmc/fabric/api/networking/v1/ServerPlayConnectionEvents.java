package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerPlayConnectionEvents. */
public final class ServerPlayConnectionEvents {
	private ServerPlayConnectionEvents() {}

	public static final Event<Join> JOIN = new Event<>(l -> (h, s, m) -> l.forEach(c -> c.onPlayReady(h, s, m)));

	public interface Join { void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server); }
}
