/*
 * Checks the music volume item that a joining player finds in hotbar slot 8. Using it sends a
 * MusicVolumeScreen payload carrying the volume stored from the player's last MusicVolume payload.
 * A server tick keeps one copy in slot 8, removes spare copies in the inventory and nearby on the
 * ground, and moves what was in the way elsewhere.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clocktowerlevels.music.DreamMusicVolumeItem;
import com.example.clocktowerlevels.net.ClocktowerLevelsNetworking;

import java.nio.file.Path;

import net.minecraft.class_10192;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The music volume item is always at hand and reports the player's volume. */
class MusicVolumeItemTest {
	/**
	 * Counts slots holding the item, not items, over every index below method_5439.
	 */
	private static int copies(class_3222 p) {
		int n = 0;
		for (int i = 0; i < p.method_31548().method_5439(); i++) if (DreamMusicVolumeItem.isMusicVolumeItem(p.method_31548().method_5438(i))) n++;
		return n;
	}

	@Test
	void theItemOpensTheVolumeScreenWithTheReportedVolume(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		class_3222 alice = server.join("Alice", true);
		class_1661 inv = alice.method_31548();
		assertTrue(DreamMusicVolumeItem.isMusicVolumeItem(inv.method_5438(8)));
		assertEquals(1, copies(alice));
		inv.field_7545 = 8;
		alice.useItem(class_1268.field_5808);
		assertEquals(new ClocktowerLevelsNetworking.MusicVolumeScreen(100), alice.payloads.getLast());
		// The next use echoes the stored volume: 42 comes back as sent, while -5 comes back as 0.
		alice.sendToServer(new ClocktowerLevelsNetworking.MusicVolume(42));
		alice.useItem(class_1268.field_5808);
		assertEquals(new ClocktowerLevelsNetworking.MusicVolumeScreen(42), alice.payloads.getLast());
		alice.sendToServer(new ClocktowerLevelsNetworking.MusicVolume(-5));
		alice.useItem(class_1268.field_5808);
		assertEquals(new ClocktowerLevelsNetworking.MusicVolumeScreen(0), alice.payloads.getLast());
	}

	@Test
	void hotbarCopiesAndArmourSlots(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		class_3222 alice = server.join("Alice", true);
		class_1661 inv = alice.method_31548();
		class_1799 item = inv.method_5438(8);
		// Cod counts 1 to 9 fill all nine hotbar slots, leaving no free hotbar slot, so the tick
		// must push slot 8's nine cod into the main inventory.
		for (int i = 0; i < 9; i++) inv.method_5447(i, new class_1799(class_1802.field_8429, i + 1));
		inv.method_5447(20, item.method_7972());
		inv.method_5447(21, item.method_7972());
		// Only the drop at x 5 is expected to vanish, not the one at x 30.
		class_1542 near = new class_1542(server.method_30002(), 5, 0, 0, item.method_7972()), far = new class_1542(server.method_30002(), 30, 0, 0, item.method_7972());
		server.method_30002().method_8649(near);
		server.method_30002().method_8649(far);
		class_1799 helmet = new class_1799(class_1802.field_8360);
		helmet.method_57379(class_9334.field_54196, new class_10192("head"));
		// Slots 36 and 39 are armour slots: the field_8674 in 36 is expected to move to slot 9,
		// while the helmet given a head class_10192 stays in 39.
		inv.method_5447(36, new class_1799(class_1802.field_8674));
		inv.method_5447(39, helmet);
		server.tick(20);
		assertTrue(near.method_31481() && !far.method_31481());
		assertEquals(1, copies(alice));
		assertTrue(DreamMusicVolumeItem.isMusicVolumeItem(inv.method_5438(8)));
		assertTrue(inv.method_5438(36).method_7960());
		assertTrue(inv.method_5438(9).method_31574(class_1802.field_8674));
		assertEquals(helmet, inv.method_5438(39));

		// The hotbar was full: slot 8's item moved to a free main slot.
		assertEquals(9, inv.method_5438(10).method_7947());
	}
}
