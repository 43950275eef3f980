/*
 * Runs a player through sales to a villager tagged clock.dream_trader on an in-memory server,
 * checking the coin balance, what is left in inventory slot 0, the DreamHud payload and the
 * action-bar line. The steps run in order on one player and one balance: a plain villager, three
 * cod, every priced item, a creative-mode try, then worthless items with the balance set to 7.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clocktowerlevels.dream.DreamCoinManager;
import com.example.clocktowerlevels.net.ClocktowerLevelsNetworking.DreamHud;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1536;
import net.minecraft.class_1646;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Dream Trader buys fish and treasure for Dream Coins. */
class DreamTraderTest {
	/**
	 * Priced paper is told apart by the name set here with class_9334.field_49631; the unnamed
	 * field_8407 in the last loop sells for nothing.
	 */
	private static class_1799 paper(String name) {
		class_1799 paper = new class_1799(class_1802.field_8407);
		paper.method_57379(class_9334.field_49631, class_2561.method_43470(name));
		return paper;
	}

	@Test
	void sellingFishAndTreasure(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		class_3222 alice = server.join("Alice", true);
		// Both villagers are built alike, and only the tag on trader makes it buy, so villager
		// must answer field_5811 and leave all three cod held.
		class_1646 trader = new class_1646(server.method_30002()), villager = new class_1646(server.method_30002());
		trader.method_5780("clock.dream_trader");
		class_1661 inv = alice.method_31548();
		class_1536 bobber = new class_1536(alice, server.method_30002());
		inv.method_5447(0, new class_1799(class_1802.field_8429, 3));
		assertEquals(class_1269.field_5811, alice.useEntity(villager));
		assertEquals(3, alice.method_5998(net.minecraft.class_1268.field_5808).method_7947());
		assertEquals(class_1269.field_5812, alice.useEntity(trader));
		assertEquals(2, inv.method_5438(0).method_7947());
		assertEquals(1, DreamCoinManager.get(server, alice.method_5667()));
		assertEquals(new DreamHud("Sold Raw Cod for 1 Dream Coins", 100), alice.payloads.getLast());
		assertEquals("Dream Trader: sold Raw Cod for 1 Dream Coins.", alice.actionBar.getLast());
		// The sale also removes the bobber Alice cast and leaves alice.field_7513 null.
		assertTrue(bobber.method_31481());
		assertNull(alice.field_7513);

		// Map.of has no fixed order, so each sale is checked against the balance read just before
		// it; the full round adds 1+2+2+3+3+2+2+1+1 = 17 coins.
		Map<class_1799, Integer> prices = Map.of(new class_1799(class_1802.field_8209), 1, new class_1799(class_1802.field_8846), 2, new class_1799(class_1802.field_8323), 2,
				paper("Suspicious Red Herring"), 3, paper("Definitely Not Evidence"), 3, paper("Soggy Fortune"), 2, paper("Damp Prophecy"), 2, paper("Old Mayor"), 1, paper("Completely Useless Clue"), 1);
		for (Map.Entry<class_1799, Integer> sale : prices.entrySet()) {
			int before = DreamCoinManager.get(server, alice.method_5667());
			inv.method_5447(0, sale.getKey());
			alice.useEntity(trader);
			assertEquals(before + sale.getValue(), DreamCoinManager.get(server, alice.method_5667()), sale.getKey().method_7964().getString());
			assertTrue(inv.method_5438(0).method_7960());
		}
		alice.creative = true;
		inv.method_5447(0, new class_1799(class_1802.field_8429));
		alice.useEntity(trader);
		assertEquals(1, inv.method_5438(0).method_7947());

		// Nothing of worth: nothing is taken, and the balance is shown.
		DreamCoinManager.add(server, alice.method_5667(), 7 - DreamCoinManager.get(server, alice.method_5667()));
		for (class_1792 item : new class_1792[] {class_1802.field_8162, class_1802.field_8407, class_1802.field_8643}) {
			inv.method_5447(0, new class_1799(item));
			alice.useEntity(trader);
			assertEquals(new DreamHud("Dream Trader · 7 Dream Coins · hold fish or treasure to sell", 120), alice.payloads.getLast());
			// The field_8162 stack counts 0, so nothing can be taken from it; the other two items
			// stay at one.
			assertEquals(item == class_1802.field_8162 ? 0 : 1, inv.method_5438(0).method_7947());
		}
	}
}
