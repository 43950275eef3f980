/*
 * Checks that a separate Dream inventory is swapped in on entry and the real one restored exactly
 * on exit, with both kept across a restart. On entry the snapshot, the music volume item, the
 * current script and Alice's own notes book are found, while the 5-stack and the book titled
 * Script Vote's notes are not. The second test fills the Dream inventory and checks the message
 * saying the reference books stay in the real inventory.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clocktowerlevels.dream.DreamInventoryGuard;
import com.example.clocktowerlevels.dream.DreamStateStore;
import com.example.clocktowerlevels.game.flow.GamePhase;
import com.example.clocktowerlevels.game.flow.GameState;
import com.example.clocktowerlevels.music.DreamMusicVolumeItem;
import com.example.features.FeatureNetworking;
import com.example.features.SnapshotManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dream inventories are kept apart from the real one. */
class DreamInventoryTest {
	/**
	 * Same id as DreamTeleportManager.DREAM_WORLD.
	 */
	static final class_2960 DREAM = class_2960.method_60655("clock", "dream");

	/**
	 * The title is "<author>'s notes": book("Alice") gives Alice's notes, which the name check on
	 * entry picks out by the part before the apostrophe.
	 */
	static class_1799 book(String author) {
		class_1799 book = new class_1799(class_1802.field_8360);
		book.method_57379(class_9334.field_49606, new class_9302(class_9262.method_57137(author + "'s notes"), author, 0, List.of(), true));
		return book;
	}

	/**
	 * Turns the whole inventory into one string, so a before-and-after comparison catches any
	 * change in slot, count or data.
	 */
	static String contents(class_3222 p) { return p.method_31548().method_7384(new class_2499()).toString(); }

	@Test
	void enteringAndLeavingTheDreamSwapsInventories(@TempDir Path dir) {
		// GameState is one object per process, so PLAYING stays set for any test run after this
		// one in the same JVM.
		GameState.get().setPhase(GamePhase.PLAYING);
		MinecraftServer server = new MinecraftServer(dir);
		ClockScriptTest.roles(server, "chef");
		List<class_3222> all = Example.players(server, "Alice");
		class_3222 alice = all.get(1);
		all.get(0).sendToServer(new FeatureNetworking.Spy("player1", Example.grimoire("player1", "Chef", "good")));
		alice.method_31548().method_5447(0, new class_1799(class_1802.field_8429, 5));
		alice.method_31548().method_5447(1, book("Alice"));
		alice.method_31548().method_5447(2, book("Script Vote"));
		// Alice gets an item made from the first snapshot in the Storyteller's inventory.
		alice.method_31548().method_7394(all.get(0).method_31548().method_5438(Example.slotOf(all.get(0), SnapshotManager::isSnapshot)).method_7972());
		server.tick(10);
		String real = contents(alice);

		alice.moveTo(server.world(DREAM));
		DreamInventoryGuard.onEnterDream(alice);
		assertEquals(-1, Example.slotOf(alice, s -> s.method_31574(class_1802.field_8429)));
		for (var kept : List.<java.util.function.Predicate<class_1799>>of(SnapshotManager::isSnapshot, DreamMusicVolumeItem::isMusicVolumeItem, DreamInventoryGuard::isCurrentScript, s -> "Alice".equals(s.method_7964().getString().split("'")[0])))
			assertTrue(Example.slotOf(alice, kept) >= 0);
		assertEquals(-1, Example.slotOf(alice, s -> s.method_7964().getString().startsWith("Script Vote")));
		alice.method_31548().method_5447(20, new class_1799(class_1802.field_8209));
		// Entering again while already inside: the exact match at exit shows the saved real
		// inventory wasn't overwritten by the Dream one.
		DreamInventoryGuard.onEnterDream(alice);
		alice.moveTo(server.method_30002());
		DreamInventoryGuard.onExitDream(alice);
		assertEquals(real, contents(alice));
		DreamInventoryGuard.saveDreamInventoryOnly(alice);
		alice.moveTo(server.world(DREAM));
		DreamInventoryGuard.onEnterDream(alice);
		// The item left in slot 20 on the first visit is back on re-entry, and the 5-stack still
		// stays out.
		assertTrue(alice.method_31548().method_5438(20).method_31574(class_1802.field_8209));
		assertEquals(-1, Example.slotOf(alice, s -> s.method_31574(class_1802.field_8429)));
		alice.method_31548().method_5447(21, new class_1799(class_1802.field_8323));
		DreamInventoryGuard.saveDreamInventoryOnly(alice);

		// Both saved inventories outlive a restart.
		server.stop();
		// A new server on the same folder reloads the saved state from disk.
		server = new MinecraftServer(dir);
		alice = server.join("Alice", true);
		assertTrue(DreamStateStore.get(server).getOrCreatePlayerState(alice.method_5667()).dreamInventory.toString().contains("minecraft:pufferfish"));
		// Exiting in the new session, without entering first, still gives back the saved real
		// inventory with the 5-stack in slot 0.
		DreamInventoryGuard.onExitDream(alice);
		assertTrue(alice.method_31548().method_5438(0).method_31574(class_1802.field_8429));
	}

	@Test
	void aFullDreamInventoryKeepsTheBooksInTheRealOne(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		class_3222 alice = server.join("Alice", true);
		alice.moveTo(server.world(DREAM));
		DreamInventoryGuard.onEnterDream(alice);
		for (int i = 0; i < 36; i++) alice.method_31548().method_5447(i, new class_1799(class_1802.field_8429));
		// Leaving with all 36 Dream slots filled means the next entry finds no room for the notes
		// book placed in real slot 0.
		DreamInventoryGuard.onExitDream(alice);
		alice.method_31548().method_5447(0, book("Alice"));
		alice.moveTo(server.world(DREAM));
		DreamInventoryGuard.onEnterDream(alice);
		assertEquals("Dream inventory is full. Original reference books are safe in your real-world inventory; free a slot and use /clockscript for the current script.", alice.messages.getLast());
	}
}
