/*
 * Checks that ghost status, the organ switch and the snapshot epoch reach FeatureClient, and that
 * a ghost is rendered through class_1007 with a translucent layer and a tint. Client state is
 * cleared once server.leave runs. Bad data sent straight to the client is handled: a malformed
 * ghost id is skipped and a snapshot from another epoch opens no screen.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.features.FeatureNetworking;
import com.example.features.SnapshotManager;
import com.example.features.client.FeatureClient;
import com.example.features.client.GhostRenderState;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1007;
import net.minecraft.class_10042;
import net.minecraft.class_1646;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3222;
import net.minecraft.class_922;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Presentation state reaches the clients, and ghosts are drawn see-through. */
class PresentationTest {
	@Test
	void ghostsOrganAndEpochReachTheClientAndGhostsAreSeeThrough(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		List<class_3222> all = Example.players(server, "Alice", "Bob");
		class_3222 st = all.get(0), alice = all.get(1), bob = all.get(2);
		alice.method_5780("clock.dead");
		// Both clock.dead and clock.storyteller2 count as ghosts after one tick; Bob, with neither
		// tag, does not.
		st.method_5780("clock.storyteller2");
		server.tick();
		assertTrue(FeatureClient.isGhost(alice.method_5667()));
		assertTrue(FeatureClient.isGhost(st.method_5667()));
		assertFalse(FeatureClient.isGhost(bob.method_5667()));
		st.command("clockpresentation organ on");
		assertTrue(FeatureClient.organEnabled());
		assertEquals(SnapshotManager.epoch(server), FeatureClient.epoch());

		class_922 renderer = new class_1007();
		class_10042 state = new class_10042();
		// Alice is made invisible and glowing before rendering, yet the ghost state still comes
		// out with field_53333, field_53461 and field_53462 all false.
		alice.invisible = alice.glowing = true;
		class_922.Frame ghost = renderer.render(alice, state);
		assertTrue(((GhostRenderState) state).clocktower$isGhost());
		assertFalse(state.field_53333 || state.field_53461 || state.field_53462);
		assertEquals("entity_translucent", ghost.layer().name());
		assertEquals(0x52FFFFFF, ghost.mixColor());
		// The same state, reused for a living player or a villager, draws them as usual.
		for (var entity : List.of(bob, new class_1646(server.method_30002()))) {
			class_922.Frame frame = renderer.render(entity, state);
			assertFalse(((GhostRenderState) state).clocktower$isGhost());
			assertEquals("entity_cutout_no_cull", frame.layer().name());
			assertEquals(-1, frame.mixColor());
		}

		server.leave(bob);
		assertFalse(FeatureClient.isGhost(alice.method_5667()));
		assertEquals("", FeatureClient.epoch());
	}

	@Test
	void malformedGhostIdsAreSkippedAndOtherGamesSnapshotsNotOpened(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		class_3222 alice = server.join("Alice", true);
		class_2487 data = new class_2487();
		class_2499 ghosts = new class_2499();
		// The first entry is not a UUID; it is skipped and the valid one still marks Alice as a
		// ghost.
		ghosts.add(class_2519.method_23256("not-a-uuid"));
		ghosts.add(class_2519.method_23256(alice.method_5667().toString()));
		data.method_10566("ghosts", ghosts);
		data.method_10582("epoch", "old");
		ServerPlayNetworking.send(alice, new FeatureNetworking.Presentation(data));
		assertTrue(FeatureClient.isGhost(alice.method_5667()));

		// The Presentation above set the client epoch to old, so a snapshot tagged older opens
		// nothing and field_1755 stays null.
		class_2487 snapshot = new class_2487();
		snapshot.method_10582("epoch", "older");
		ServerPlayNetworking.send(alice, new FeatureNetworking.Snapshot(snapshot));
		assertNull(alice.client.field_1755);
	}
}
