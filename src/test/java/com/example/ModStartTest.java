/*
 * Starts a server and checks that the mod is wired in: both commands answer on the console, the
 * listed payload ids are registered in their direction, the client receiver holds the epoch sent
 * on join, and each listed class carries mixin methods.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clocktowerlevels.net.ClocktowerLevelsNetworking;
import com.example.features.FeatureNetworking;
import com.example.features.SnapshotManager;
import com.example.features.client.FeatureClient;
import com.example.features.client.GhostRenderState;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_10042;
import net.minecraft.class_1542;
import net.minecraft.class_1703;
import net.minecraft.class_3222;
import net.minecraft.class_8609;
import net.minecraft.class_922;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The loader starts the mod with its commands, payload types, receivers and mixins. */
class ModStartTest {
	@Test
	void theModStartsInTheGame(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		// execute returns each command's result: status gives 1 and prints the organ line,
		// clockscript gives 0 because the console is not a player; server.console keeps both lines
		// in that order.
		assertEquals(1, server.method_3734().execute(server.method_3739(), "clockpresentation status"));
		assertEquals(0, server.method_3734().execute(server.method_3739(), "clockscript"));
		assertEquals(List.of("Organ: OFF", "A player is required to run this command here"), server.console);

		for (var id : List.of(FeatureNetworking.SPY, FeatureNetworking.ORGAN, ClocktowerLevelsNetworking.C2S_MUSIC_VOLUME)) assertTrue(PayloadTypeRegistry.playC2S().contains(id));
		for (var id : List.of(FeatureNetworking.SNAPSHOT, FeatureNetworking.PRESENTATION, ClocktowerLevelsNetworking.S2C_DREAM_HUD, ClocktowerLevelsNetworking.S2C_MUSIC_VOLUME_SCREEN)) assertTrue(PayloadTypeRegistry.playS2C().contains(id));

		// The client entrypoint's receiver takes the state sent on joining.
		server.join("Alice", true);
		// The non-empty check below keeps this equality from passing on two empty strings.
		assertEquals(SnapshotManager.epoch(server), FeatureClient.epoch());
		assertTrue(!FeatureClient.epoch().isEmpty());

		assertTrue(new class_10042() instanceof GhostRenderState);
		// Mixin methods are found by the clocktower$ prefix in declared method names; a class
		// without one fails with its name in the message.
		for (Class<?> target : List.of(class_8609.class, class_3222.class, class_1542.class, class_1703.class, class_922.class))
			assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().contains("clocktower$")), target + " has no mixin");
	}
}
