package com.example;

import com.example.clocktowerlevels.dream.DreamInventoryGuard;
import com.example.clocktowerlevels.dream.DreamTrader;
import com.example.clocktowerlevels.music.DreamMusicVolumeItem;
import com.example.clocktowerlevels.net.ClocktowerLevelsNetworking;
import com.example.features.ClocktowerFeatures;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ClocktowerGrimoireMod implements ModInitializer {
	@Override
	public void onInitialize() {
		ClocktowerFeatures.register();
		// Payload types are registered before any receiver that names them.
		ClocktowerLevelsNetworking.register();
		DreamInventoryGuard.register();
		DreamTrader.register();
		DreamMusicVolumeItem.register();
	}

	/**
	 * A frozen copy of the grimoire the Storyteller sent, with each seat's online player (tagged
	 * clock.<seat id>) filled in: profile name, dead, and ghost vote spent.
	 */
	public static class_2487 captureForSnapshot(MinecraftServer server, class_2487 grimoire) {
		// Works on a copy, so the grimoire passed in is never changed.
		class_2487 frozen = grimoire.method_10553();
		class_2487 players = frozen.method_10562("players");
		// A seat with no online player tagged for it keeps only what the Storyteller sent, with no
		// name or flags added.
		for (String id : players.method_10541()) {
			class_2487 seat = players.method_10562(id);
			for (class_3222 p : server.method_3760().method_14571()) {
				if (!p.method_5752().contains("clock." + id)) continue;
				seat.method_10582("mc_name", p.method_7334().getName());
				// Both flags are read from tags on the player: clock.dead and clock.dead-voted.
				seat.method_10556("dead", p.method_5752().contains("clock.dead"));
				seat.method_10556("dead_voted", p.method_5752().contains("clock.dead-voted"));
				// Only the first online player carrying the seat's tag is used.
				break;
			}
		}
		return frozen;
	}
}
