/*
 * Plays Organ Grinder secret voting through commands, lever uses, ticks and packets, with Example
 * helpers giving the storyteller (index 0 of Example.players), seat positions and what a client
 * has been shown. Turning voting on puts a neutral block, lamp and lever at each seat; until it is
 * turned off, each player is sent only their own lamp and lever, and the real lit or unlit lamps
 * are written into the world only on turning it off. Ghost votes, locked seats and malformed seat
 * data are covered by the second and third tests.
 */
package com.example;

import static com.example.Example.lamp;
import static com.example.Example.lever;
import static com.example.Example.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.features.FeatureNetworking;
import com.example.features.OrganVotingManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2616;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Organ Grinder secret voting. */
class OrganVotingTest {
	/**
	 * Block states are compared by toString, so these are the exact strings for the neutral block
	 * and for each lamp state.
	 */
	private static final String NEUTRAL = "minecraft:netherite_block", LIT = "minecraft:redstone_lamp{lit=true}", UNLIT = "minecraft:redstone_lamp{lit=false}";

	private static String block(MinecraftServer s, class_2338 pos) { return s.method_30002().method_8320(pos).toString(); }

	@Test
	void secretVotingIsPlayedWithLevers(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		List<class_3222> all = Example.players(server, "Alice", "Bob");
		class_3222 st = all.get(0), alice = all.get(1), bob = all.get(2);
		// Only the storyteller may toggle voting: alice gets 0 back, st gets 1.
		assertEquals(0, alice.command("clockpresentation organ on"));
		assertEquals(1, st.command("clockpresentation organ on"));
		assertTrue(st.messages.contains("Organ Grinder secret voting: ON"));
		assertEquals(NEUTRAL, block(server, lamp(1)));
		assertEquals("minecraft:lever{face=field_12471, facing=EAST, powered=false}", block(server, lever(2)));
		st.command("clockpresentation status");
		assertEquals("Organ: ON", st.messages.getLast());

		assertEquals(class_1269.field_5812, alice.useBlock(lever(1)));
		assertEquals("Your vote: YES", alice.actionBar.getLast());
		// Bob may not pull the seat 1 lever, nor break lamp 2, which stays the neutral block.
		assertEquals(class_1269.field_5814, bob.useBlock(lever(1)));
		assertEquals(1, st.command("clockpresentation ballot player1"));
		assertEquals(class_1269.field_5814, bob.attackBlock(lamp(2)));
		assertEquals(NEUTRAL, block(server, lamp(2)));

		// After the tick Alice sees her own lamp lit and lever on, while Bob sees the neutral
		// block, and air where the lever and the block under lamp 1 are.
		server.tick();
		assertEquals(LIT, shown(alice, lamp(1)));
		assertEquals("minecraft:lever{face=field_12471, facing=EAST, powered=true}", shown(alice, lever(1)));
		assertEquals(NEUTRAL, shown(bob, lamp(1)));
		assertEquals("minecraft:air", shown(bob, lever(1)));
		assertEquals("minecraft:air", shown(bob, lamp(1).method_10074()));
		// A chunk sent later is overwritten with the projection, as the game's own block packets are.
		bob.field_13987.sent.clear();
		bob.loadChunk(0, 0);
		assertEquals(NEUTRAL, shown(bob, lamp(1)));
		// Even a real block change at lamp 1 reaches Bob as the neutral block while voting is on.
		server.method_30002().method_8652(lamp(1), class_2246.field_10524.method_9564(), class_2248.field_31036);
		assertEquals(NEUTRAL, shown(bob, lamp(1)));

		bob.field_13987.sent.clear();
		st.field_13987.sent.clear();
		// Alice's class_2616 swing packet is withheld from Bob but still reaches st.
		alice.swingArm();
		assertFalse(bob.field_13987.sent.stream().anyMatch(p -> p instanceof class_2616));
		assertTrue(st.field_13987.sent.stream().anyMatch(p -> p instanceof class_2616));

		// Turning voting off writes the result: Alice's YES lights lamp 1, and Bob's seat, with no
		// vote, leaves lamp 2 unlit.
		st.command("clockpresentation organ off");
		assertEquals(LIT, block(server, lamp(1)));
		assertEquals(UNLIT, block(server, lamp(2)));

		// The Organ payload follows the command's rule: it toggles voting only when the
		// storyteller sends it.
		alice.sendToServer(new FeatureNetworking.Organ(true));
		assertFalse(OrganVotingManager.enabled(server));
		st.sendToServer(new FeatureNetworking.Organ(true));
		assertTrue(OrganVotingManager.enabled(server));
	}

	@Test
	void ghostVotesAndLockedSeats(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		List<class_3222> all = Example.players(server, "Alice", "Bob", "Carol");
		class_3222 st = all.get(0), alice = all.get(1), bob = all.get(2), carol = all.get(3);
		// clock.dead makes Bob and Carol ghosts; clock.dead-voted marks Carol's ghost vote as
		// spent, so her lever use below is refused.
		bob.method_5780("clock.dead");
		carol.method_5780("clock.dead");
		carol.method_5780("clock.dead-voted");
		// The votes and vote_details storage entries record player1 as voted, alive and eligible,
		// so Alice's lever at seat 1 is refused with the locked message.
		class_2487 votes = new class_2487(), details = new class_2487(), seat = new class_2487();
		votes.method_10556("player1", true);
		seat.method_10556("alive", true);
		seat.method_10556("eligible", true);
		details.method_10566("player1", seat);
		server.method_22827().method_22547(class_2960.method_60655("clock", "votes"), votes);
		server.method_22827().method_22547(class_2960.method_60655("clock", "vote_details"), details);

		st.command("clockpresentation organ on");
		assertEquals("minecraft:air", block(server, lamp(1)));
		assertEquals(NEUTRAL, block(server, lamp(1).method_10074()));
		assertEquals(class_1269.field_5814, alice.useBlock(lever(1)));
		assertEquals("This vote is locked or no ghost vote remains.", alice.actionBar.getLast());
		assertEquals(class_1269.field_5814, carol.useBlock(lever(3)));
		// Bob is a ghost whose vote is unspent, so his seat 2 lever still works.
		assertEquals(class_1269.field_5812, bob.useBlock(lever(2)));
		server.tick();
		assertEquals(LIT, shown(alice, lamp(1).method_10074()));
		assertEquals(NEUTRAL, shown(bob, lamp(1).method_10074()));
		assertEquals("minecraft:air", shown(st, lever(3)));

		st.command("clockpresentation organ off");
		// Seat 1's recorded vote lights the lamp one block down, Bob's ghost vote turns lamp 2
		// into a sea lantern, and Carol's seat stays neutral.
		assertEquals(LIT, block(server, lamp(1).method_10074()));
		assertEquals("minecraft:sea_lantern", block(server, lamp(2)));
		assertEquals(NEUTRAL, block(server, lamp(3)));

		// Carol's ghost vote, spent today, stays pending until dusk names her.
		st.command("clockpresentation spend player3");
		assertTrue(carol.method_5752().contains("clock.organ-pending"));
		assertTrue(OrganVotingManager.hasProjection(server));
		server.tick();
		assertEquals("minecraft:oxidized_copper", shown(alice, lamp(3)));
		st.command("clockpresentation dusk");
		assertEquals("Ghost votes spent today: Carol", alice.messages.getLast());
		assertFalse(carol.method_5752().contains("clock.organ-pending"));
		st.command("clockpresentation resetballots");
		assertEquals(0, st.command("clockpresentation ballot player2"));
	}

	@Test
	void malformedSeatEntriesAreSkipped(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		class_3222 st = Example.players(server, "Alice").getFirst();
		class_3218 world = server.method_30002();
		// Seats 2 to 5 are laid out, then stored vote-light entries are spoiled: player2 gets a
		// non-numeric x, player3 an upward lever facing, player1 a fractional x.
		Example.seat(server, "player2", lamp(2));
		Example.seat(server, "player3", lamp(3));
		Example.seat(server, "player0", lamp(4));
		Example.seat(server, "seat5", lamp(5));
		class_2960 key = class_2960.method_60655("clock", "positions");
		class_2487 root = server.method_22827().method_22546(key), lights = root.method_10562("vote-lights");
		lights.method_10562("player2").method_10582("x", "west");
		lights.method_10562("player3").method_10582("lever_facing", "up");
		lights.method_10562("player1").method_10582("x", "4.7");

		st.command("clockpresentation organ on");
		assertEquals(NEUTRAL, block(server, lamp(1)));
		// Only lamp 1 becomes the neutral block; lamps 2 to 5, from spoiled entries or from names
		// like player0 and seat5, stay unlit lamps.
		for (int i = 2; i <= 5; i++) assertEquals(UNLIT, world.method_8320(lamp(i)).toString(), "seat " + i);
	}
}
