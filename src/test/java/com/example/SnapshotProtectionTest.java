/*
 * Checks that the snapshot item made by the storyteller's Spy payload for player2 stays with its
 * holder. start sets GameState to PLAYING, joins Alice and Bob and notes which of st's slots holds
 * the snapshot. The first test covers throwing and pickup, the second slot clicks in Bob's
 * inventory and in a chest.
 */
package com.example;

import static com.example.Example.slotOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clocktowerlevels.game.flow.GamePhase;
import com.example.clocktowerlevels.game.flow.GameState;
import com.example.features.FeatureNetworking;
import com.example.features.SnapshotManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Snapshot items can't be thrown, taken or moved away by the wrong players. */
class SnapshotProtectionTest {
	@TempDir Path dir;
	MinecraftServer server;
	class_3222 st, alice, bob;
	class_1661 inv;
	int slot;

	@BeforeEach
	void start() {
		// The phase is set before the server starts, so each test begins in PLAYING.
		GameState.get().setPhase(GamePhase.PLAYING);
		server = new MinecraftServer(dir);
		List<class_3222> all = Example.players(server, "Alice", "Bob");
		st = all.get(0);
		alice = all.get(1);
		bob = all.get(2);
		inv = bob.method_31548();
		st.sendToServer(new FeatureNetworking.Spy("player2", Example.grimoire("player2", "Imp", "evil")));
		slot = slotOf(st, SnapshotManager::isSnapshot);
	}

	private List<class_1542> items() { return server.method_30002().method_8390(class_1542.class, st.method_5829().method_1014(50), e -> true); }
	/**
	 * Reads the holder of whichever entry the key iterator yields first; the tests look only at
	 * the one snapshot made in start.
	 */
	private String holder() {
		class_2487 entries = server.method_22827().method_22546(SnapshotManager.STORAGE).method_10562("entries");
		return entries.method_10562(entries.method_10541().iterator().next()).method_10558("holder");
	}

	@Test
	void onlyTheStorytellerDropsAndOnlyTheRecipientPicksUp() {
		st.method_31548().field_7545 = slot;
		assertTrue(st.method_37413(true));
		class_1542 dropped = items().getFirst();
		assertEquals("", holder());
		// Alice's touch leaves the drop where it lies; Bob, the recipient, takes it and becomes
		// its holder.
		dropped.method_5694(alice);
		assertFalse(dropped.method_31481());
		dropped.method_5694(bob);
		assertTrue(dropped.method_31481());
		assertEquals(bob.method_5667().toString(), holder());

		int held = slotOf(bob, SnapshotManager::isSnapshot);
		inv.field_7545 = held;
		// Bob cannot throw it: the call returns false, the snapshot stays in the slot, and one
		// sync is counted.
		assertFalse(bob.method_37413(true));
		assertTrue(SnapshotManager.isSnapshot(inv.method_5438(held)));
		assertEquals(1, bob.field_7512.syncs);
		class_1799 taken = inv.method_5438(held);
		// Even with the slot cleared, handing the stack to method_7329 returns null, puts the
		// snapshot back in Bob's inventory and leaves nothing on the ground.
		inv.method_5447(held, class_1799.field_8037);
		assertNull(bob.method_7329(taken, false, true));
		assertTrue(slotOf(bob, SnapshotManager::isSnapshot) >= 0);
		assertTrue(items().isEmpty());
	}

	@Test
	void slotClicksKeepSnapshotsInTheirHoldersInventory() {
		class_1799 snapshot = st.method_31548().method_5438(slot);
		inv.method_5447(0, snapshot.method_7972());
		inv.method_5447(1, new class_1799(class_1802.field_8429));
		// None of these three actions with button 1 moves the snapshot out of slot 0, while the
		// same field_7795 click on the cod in slot 1 drops one item.
		for (class_1713 action : List.of(class_1713.field_7795, class_1713.field_7794, class_1713.field_7796)) {
			bob.clickSlot(0, 1, action);
			assertTrue(SnapshotManager.isSnapshot(inv.method_5438(0)), action.name());
		}
		bob.clickSlot(1, 0, class_1713.field_7795);
		assertEquals(1, items().size());

		// Within their own inventory the snapshot moves.
		bob.clickSlot(0, 0, class_1713.field_7790);
		bob.clickSlot(5, 0, class_1713.field_7790);
		assertTrue(SnapshotManager.isSnapshot(inv.method_5438(5)));
		// Slot 5 is clicked again to lift the snapshot onto the cursor, where the two actions on
		// slot 6 and the click at -999 must leave it.
		bob.clickSlot(5, 0, class_1713.field_7790);
		for (class_1713 action : List.of(class_1713.field_7789, class_1713.field_7793)) {
			bob.clickSlot(6, 0, action);
			assertTrue(SnapshotManager.isSnapshot(bob.field_7512.method_34255()), action.name());
		}
		bob.clickSlot(-999, 0, class_1713.field_7790);
		assertTrue(SnapshotManager.isSnapshot(bob.field_7512.method_34255()));

		// In a chest menu Bob can neither place the snapshot from the cursor into chest slot 0 nor
		// move it into chest slot 3 with field_7791; each refusal adds a sync, giving 2.
		class_1277 chest = new class_1277(27);
		bob.field_7512 = new class_1703(chest, bob.method_31548());
		bob.field_7512.method_34254(snapshot.method_7972());
		bob.clickSlot(0, 0, class_1713.field_7790);
		assertTrue(chest.method_5438(0).method_7960());
		bob.field_7512.method_34254(class_1799.field_8037);
		inv.method_5447(2, snapshot.method_7972());
		bob.clickSlot(3, 2, class_1713.field_7791);
		assertTrue(chest.method_5438(3).method_7960());
		assertEquals(2, bob.field_7512.syncs);

		st.field_7512 = new class_1703(chest, st.method_31548());
		// st may move it: 27 + slot points at st's own slot after the chest's 27, and field_7794
		// carries the snapshot into chest slot 0.
		st.clickSlot(27 + slot, 0, class_1713.field_7794);
		assertTrue(SnapshotManager.isSnapshot(chest.method_5438(0)));
	}
}
