package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerTickEvents. */
public final class ServerTickEvents {
	private ServerTickEvents() {}

	public static final Event<EndTick> END_SERVER_TICK = new Event<>(l -> s -> l.forEach(c -> c.onEndTick(s)));

	public interface EndTick { void onEndTick(MinecraftServer server); }
}
