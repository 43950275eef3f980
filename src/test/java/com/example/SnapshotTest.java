package com.example;

import static com.example.Example.grimoire;
import static com.example.Example.slotOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clocktowerlevels.game.flow.GamePhase;
import com.example.clocktowerlevels.game.flow.GameState;
import com.example.features.ClocktowerFeatures;
import com.example.features.FeatureNetworking;
import com.example.features.SnapshotManager;
import com.example.features.client.SnapshotScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Spy Grimoire Snapshots. */
class SnapshotTest {
	/**
	 * JUnit gives each test a fresh folder, and the first test builds a second server on the same
	 * folder to see what a restart leaves in storage.
	 */
	@TempDir Path dir;
	MinecraftServer server;
	class_3222 st, alice, bob;

	@BeforeEach
	void start() {
		// GameState.get() is shared across tests and refusalsStoreNothing switches it to LOBBY, so
		// each test sets PLAYING again before sending anything.
		GameState.get().setPhase(GamePhase.PLAYING);
		server = new MinecraftServer(dir);
		// Index 0 is a third player put ahead of Alice and Bob, and the first test shows that Bob
		// sits in seat player2.
		List<class_3222> all = Example.players(server, "Alice", "Bob");
		st = all.get(0);
		alice = all.get(1);
		bob = all.get(2);
	}

	private class_2487 entries() { return server.method_22827().method_22546(SnapshotManager.STORAGE).method_10562("entries"); }
	private void spy(class_3222 from, String seat, class_2487 grimoire) { from.sendToServer(new FeatureNetworking.Spy(seat, grimoire)); }
	/**
	 * Points field_7545 at the first slot slotOf finds holding a snapshot, so useItem acts on that
	 * snapshot.
	 */
	private void use(class_3222 p) { p.method_31548().field_7545 = slotOf(p, SnapshotManager::isSnapshot); p.useItem(class_1268.field_5808); }

	@Test
	void snapshotIsCreatedOpenedAndExpiredAtGameEnd() {
		bob.method_5780("clock.dead");
		spy(st, "player2", grimoire("player1", "Chef", "good", "player2", "Imp", "evil"));
		class_1799 item = st.method_31548().method_5438(slotOf(st, SnapshotManager::isSnapshot));
		assertEquals("Grimoire Snapshot", item.method_7964().getString());
		assertTrue(item.method_57824(class_9334.field_49641));
		// Bob is the recipient because he sits in player2, the seat named in the Spy payload.
		assertEquals("For: Bob", item.method_57824(class_9334.field_49632).lines().getFirst().getString());
		assertTrue(st.messages.getLast().startsWith("Grimoire Snapshot created for Bob."));
		// The item's token keys its entry, so every copy of the stack names the same entry.
		class_2487 entry = entries().method_10562(SnapshotManager.token(item));
		assertEquals(bob.method_5667().toString(), entry.method_10558("recipient"));
		assertEquals(st.method_5667().toString(), entry.method_10558("holder"));
		assertEquals(SnapshotManager.epoch(server), entry.method_10558("epoch"));
		class_2487 frozenBob = entry.method_10562("grimoire").method_10562("players").method_10562("player2");
		assertEquals("Bob", frozenBob.method_10558("mc_name"));
		assertTrue(frozenBob.method_10577("dead"));

		use(st);
		assertInstanceOf(FeatureNetworking.Snapshot.class, st.payloads.getLast());
		SnapshotScreen screen = assertInstanceOf(SnapshotScreen.class, st.client.field_1755);
		// Alice gets a copy that carries the same token, and her use of it is refused with the
		// message checked below.
		alice.method_31548().method_7394(item.method_7972());
		use(alice);
		assertEquals("This snapshot has expired or belongs to another player.", alice.messages.getLast());

		String epoch = screen.epoch();
		// gameEnded must change the epoch, remove the snapshots from both st and Alice, close st's
		// screen and tell st's client why.
		ClocktowerFeatures.gameEnded(server);
		assertNotEquals(epoch, SnapshotManager.epoch(server));
		assertEquals(-1, slotOf(st, SnapshotManager::isSnapshot));
		assertEquals(-1, slotOf(alice, SnapshotManager::isSnapshot));
		assertNull(st.client.field_1755);
		assertEquals("The game has ended. This Grimoire Snapshot has expired.", st.client.field_1724.messages.getLast());

		// A server start expires them too.
		spy(st, "player2", grimoire("player2", "Imp", "evil"));
		epoch = SnapshotManager.epoch(server);
		// Stopping the server and building a new one on the same folder stands for a restart,
		// which must give a new epoch and an empty entries compound.
		server.stop();
		server = new MinecraftServer(dir);
		assertNotEquals(epoch, SnapshotManager.epoch(server));
		assertTrue(entries().method_33133());
	}

	@Test
	void refusalsStoreNothing() {
		class_2487 grimoire = grimoire("player2", "Imp", "evil");
		GameState.get().setPhase(GamePhase.LOBBY);
		spy(st, "player2", grimoire);
		assertEquals("Spy snapshots can be created during a game.", st.messages.getLast());
		GameState.get().setPhase(GamePhase.PLAYING);
		spy(st, "player3", grimoire);
		assertEquals("Select an online seated player for the Spy snapshot.", st.messages.getLast());
		// Alice's request, the player02 seat and the empty grimoire add no message for st, so the
		// count stays at the two refusals above.
		spy(alice, "player2", grimoire);
		spy(st, "player02", grimoire);
		spy(st, "player2", new class_2487());
		assertEquals(2, st.messages.size());
		// Filling all 36 slots leaves no free inventory slot for the snapshot.
		for (int i = 0; i < 36; i++) st.method_31548().method_5447(i, new class_1799(class_1802.field_8407));
		spy(st, "player2", grimoire);
		assertEquals("Free one inventory slot before creating a snapshot. Nothing was created.", st.messages.getLast());
		assertTrue(entries().method_33133());

		st.method_31548().method_5447(0, class_1799.field_8037);
		// Writes a copy of the storage root back with 128 empty entries, which reaches the cap
		// without creating real snapshots.
		class_2487 root = server.method_22827().method_22546(SnapshotManager.STORAGE).method_10553(), full = new class_2487();
		for (int i = 0; i < 128; i++) full.method_10566("t" + i, new class_2487());
		root.method_10566("entries", full);
		server.method_22827().method_22547(SnapshotManager.STORAGE, root);
		spy(st, "player2", grimoire);
		assertEquals("This game already has 128 snapshots. No more can be created until game end.", st.messages.getLast());
		assertEquals(128, entries().method_10546());
	}

	@Test
	void tickTakesUnreadableAndDuplicateCopiesAndGivesTheRecipientTheirs() {
		// Carol's use below gets the install message, because her client lacks the mod.
		class_3222 carol = server.join("Carol", false);
		carol.method_5780("clock.player3");
		spy(st, "player3", grimoire("player3", "Spy", "evil"));
		// Keeps a copy so the test still holds a stack with this token after the ticks take the
		// others.
		class_1799 item = st.method_31548().method_5438(slotOf(st, SnapshotManager::isSnapshot)).method_7972();
		carol.method_31548().method_7394(item.method_7972());
		use(carol);
		assertEquals("Install the matching Clocktower mod on this client to view snapshots.", carol.messages.getLast());
		alice.method_31548().method_7394(item.method_7972());
		alice.field_7512.method_34254(item.method_7972());
		st.method_31548().method_7394(item.method_7972());
		server.tick(10);
		assertEquals(-1, slotOf(alice, SnapshotManager::isSnapshot));
		assertTrue(alice.field_7512.method_34255().method_7960());
		// Clearing this one slot leaves st with none, which shows the ticks left st exactly one
		// copy.
		st.method_31548().method_5447(slotOf(st, SnapshotManager::isSnapshot), class_1799.field_8037);
		assertEquals(-1, slotOf(st, SnapshotManager::isSnapshot));
		// The recipient who holds it but carries none gets theirs back.
		class_2487 root = server.method_22827().method_22546(SnapshotManager.STORAGE);
		// Makes Carol the holder by editing the stored entry directly, and the ticks below are
		// expected to act on that change.
		root.method_10562("entries").method_10562(SnapshotManager.token(item)).method_10582("holder", carol.method_5667().toString());
		carol.method_31548().method_5447(slotOf(carol, SnapshotManager::isSnapshot), class_1799.field_8037);
		server.tick(10);
		assertTrue(slotOf(carol, SnapshotManager::isSnapshot) >= 0);
	}
}
