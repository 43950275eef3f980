/*
 * Server-side wiring for presentation features: two client packets (spy snapshot creation and
 * organ toggle), snapshot item use, lifecycle resets, and a /clockpresentation command tree. Game
 * state itself is delegated to SnapshotManager and OrganVotingManager. A public compound holding
 * sorted ghost ids, the organ flag and the snapshot epoch is rebuilt every tick and sent to all
 * players only when it differs from the cached lastPublicState. Joining players get it directly,
 * and broadcastPresentation pushes it at once and refreshes the cache.
 */
package com.example.features;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ClocktowerFeatures {
	/**
	 * Copy of the last broadcast state; setting it to null makes the next tick's equals check
	 * fail, forcing a full broadcast.
	 */
	private static class_2487 lastPublicState;

	private ClocktowerFeatures() {}

	/**
	 * True for permission level 2 or the "clock.storyteller" tag; "clock.storyteller2", which
	 * FeaturePolicy counts for ghost appearance, is not checked here.
	 */
	public static boolean isStoryteller(class_1657 player) {
		return player != null && (player.method_64475(2) || player.method_5752().contains("clock.storyteller"));
	}

	public static void register() {
		// Payload types are registered before the receivers below that use them.
		FeatureNetworking.register();
		OrganVotingManager.register();

		ServerPlayNetworking.registerGlobalReceiver(FeatureNetworking.SPY, (payload, ctx) -> ctx.server().execute(() -> SnapshotManager.create(ctx.player(), payload.playerId(), payload.grimoire())));
		ServerPlayNetworking.registerGlobalReceiver(FeatureNetworking.ORGAN, (payload, ctx) -> ctx.server().execute(() -> {
			// Organ packets from non-Storytellers are dropped; accepted ones are broadcast at once
			// rather than waiting for the tick diff.
			if (!isStoryteller(ctx.player())) return;
			OrganVotingManager.setEnabled(ctx.server(), payload.enabled());
			broadcastPresentation(ctx.server());
		}));

		UseItemCallback.EVENT.register((player, world, hand) -> {
			// Any snapshot use returns field_5812 on either side, but only a class_3222 player
			// actually opens it; other items return field_5811.
			if (!SnapshotManager.isSnapshot(player.method_5998(hand))) return class_1269.field_5811;
			if (player instanceof class_3222 server) SnapshotManager.open(server, player.method_5998(hand));
			return class_1269.field_5812;
		});
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			lastPublicState = null;
			SnapshotManager.expireAll(server);
			OrganVotingManager.resetGame(server);
		});
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			lastPublicState = null;
			OrganVotingManager.clearCaches();
		});
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sendPresentation(handler.field_14140));

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			OrganVotingManager.tick(server);
			// Organ voting ticks every server tick, snapshots only when method_3780 is a multiple
			// of 10.
			if (server.method_3780() % 10 == 0) SnapshotManager.tick(server);
			class_2487 state = publicState(server);
			if (!state.equals(lastPublicState)) {
				// A copy is cached, so the value compared next tick cannot change through the
				// state just sent.
				lastPublicState = state.method_10553();
				for (class_3222 player : server.method_3760().method_14571()) send(player, state);
			}
		});

		// Open to permission level 2 or Storyteller players. ballot returns 1 or 0 from
		// OrganVotingManager and every other subcommand returns 1. organ on/off does not
		// broadcast; clients see the change on the next tick's diff.
		CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> dispatcher.register(class_2170.method_9247("clockpresentation").requires(src -> src.method_9259(2) || (src.method_9228() instanceof class_3222 p && isStoryteller(p)))
			.then(class_2170.method_9247("ballot").then(class_2170.method_9244("seat", StringArgumentType.word()).executes(ctx -> OrganVotingManager.ballot(ctx.getSource().method_9211(), StringArgumentType.getString(ctx, "seat")) ? 1 : 0)))
			.then(class_2170.method_9247("spend").then(class_2170.method_9244("seat", StringArgumentType.word()).executes(ctx -> { OrganVotingManager.recordSpent(ctx.getSource().method_9211(), StringArgumentType.getString(ctx, "seat")); return 1; })))
			.then(class_2170.method_9247("resetballots").executes(ctx -> { OrganVotingManager.resetBallots(ctx.getSource().method_9211()); return 1; }))
			.then(class_2170.method_9247("dusk").executes(ctx -> { OrganVotingManager.finishDay(ctx.getSource().method_9211()); return 1; }))
			.then(class_2170.method_9247("organ").then(class_2170.method_9247("on").executes(ctx -> { OrganVotingManager.setEnabled(ctx.getSource().method_9211(), true); return 1; }))
				.then(class_2170.method_9247("off").executes(ctx -> { OrganVotingManager.setEnabled(ctx.getSource().method_9211(), false); return 1; })))
			.then(class_2170.method_9247("status").executes(ctx -> { ctx.getSource().method_9226(() -> class_2561.method_43470("Organ: " + (OrganVotingManager.enabled(ctx.getSource().method_9211()) ? "ON" : "OFF")), false); return 1; }))));
	}

	/**
	 * Expires snapshots and resets voting before broadcasting, so clients receive the post-game
	 * state immediately.
	 */
	public static void gameEnded(MinecraftServer server) {
		SnapshotManager.expireAll(server);
		OrganVotingManager.resetGame(server);
		broadcastPresentation(server);
	}

	private static class_2487 publicState(MinecraftServer server) {
		class_2487 state = new class_2487();
		class_2499 ghosts = new class_2499();
		server.method_3760().method_14571().stream()
			.filter(p -> FeaturePolicy.usesGhostAppearance(p.method_5752()))
			.map(p -> p.method_5667().toString()).sorted()
			.forEach(id -> ghosts.add(class_2519.method_23256(id)));
		state.method_10566("ghosts", ghosts);
		state.method_10556("organ", OrganVotingManager.enabled(server));
		state.method_10582("epoch", SnapshotManager.epoch(server));
		return state;
	}

	private static void send(class_3222 player, class_2487 state) {
		// Players whose client cannot receive PRESENTATION are skipped; each send gets its own
		// copy of the compound.
		if (ServerPlayNetworking.canSend(player, FeatureNetworking.PRESENTATION)) ServerPlayNetworking.send(player, new FeatureNetworking.Presentation(state.method_10553()));
	}

	/**
	 * Sends only to this player and leaves lastPublicState unchanged; it does nothing when
	 * method_5682 is null.
	 */
	public static void sendPresentation(class_3222 player) { if (player.method_5682() != null) send(player, publicState(player.method_5682())); }
	/**
	 * Refreshing the cache here stops the next tick from sending the same state again.
	 */
	public static void broadcastPresentation(MinecraftServer server) { class_2487 state = publicState(server); lastPublicState = state.method_10553(); for (class_3222 player : server.method_3760().method_14571()) send(player, state); }
}
