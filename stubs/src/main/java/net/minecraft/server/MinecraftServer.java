package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_4565;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7924;

/**
 * Stand-in for Minecraft's MinecraftServer: worlds by key, players, ticks, commands, and saved
 * state (command storage among it) under a save folder. Starting it loads the mods (once per JVM),
 * registers commands and fires SERVER_STARTED; stop() saves and fires SERVER_STOPPED.
 */
public class MinecraftServer {
	private final class_4565 storage;
	private final class_3324 players = new class_3324();
	private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();
	private final class_2170 commands = new class_2170();
	private final class_5455.class_6890 registries = new class_5455.class_6890() {};
	private final class_26 states;
	private int ticks;
	/** What the server console was told. */
	public final List<String> console = new ArrayList<>();

	public MinecraftServer(Path saveDir) {
		StandInLoader.startServer();
		states = new class_26(saveDir.resolve("data"), registries);
		storage = states.method_17924(class_4565.TYPE, "command_storage");
		world(class_2960.method_60655("minecraft", "overworld"));
		CommandRegistrationCallback.EVENT.invoker().register(commands.method_9235(), null, null);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	/** The world with this id, created on first use. */
	public class_3218 world(class_2960 id) {
		// Any id gets a new world on first use; the game's worlds are fixed when it starts.
		return worlds.computeIfAbsent(class_5321.method_29179(class_7924.field_41223, id), key -> new class_3218(this, key));
	}

	public class_4565 method_22827() { return storage; }
	public class_3324 method_3760() { return players; }
	public int method_3780() { return ticks; }
	public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
	public class_3218 method_30002() { return world(class_2960.method_60655("minecraft", "overworld")); }
	public class_5455.class_6890 method_30611() { return registries; }
	public class_2170 method_3734() { return commands; }
	public class_2168 method_3739() { return new class_2168(this, null, 4); }
	public class_26 states() { return states; }
	/**
	 * Runs the task at once on the caller's thread; the game queues tasks sent from other threads
	 * for its server thread.
	 */
	public void execute(Runnable task) { task.run(); }

	/**
	 * Only counts and fires END_SERVER_TICK; no world or player is ticked and START_SERVER_TICK
	 * never fires.
	 */
	public void tick() {
		ticks++;
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public void tick(int count) { for (int i = 0; i < count; i++) tick(); }

	/** A player joins the overworld with an offline-mode id; withMod gives it a client with this mod. */
	public class_3222 join(String name, boolean withMod) {
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		class_3222 player = new class_3222(this, method_30002(), profile, withMod);
		players.method_14571().add(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
		return player;
	}

	public void leave(class_3222 player) {
		players.method_14571().remove(player);
		if (player.client != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, player.client);
	}

	public void stop() {
		for (class_3222 p : List.copyOf(players.method_14571())) leave(p);
		states.method_125();
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}
}
