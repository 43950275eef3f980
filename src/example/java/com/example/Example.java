/*
 * Sets up a server in a folder, joins a Storyteller and named players, and writes each player's
 * seat lamp and lever into clock:positions before placing the lamp block. It then runs an organ
 * vote and hands a spy snapshot from the Storyteller to Bob, printing what each player was sent or
 * shown. The static helpers keep no state of their own; what they write goes into server storage,
 * the world or player inventories. In main, seats are written before Alice uses her lever, and the
 * phase is set to PLAYING before the Spy request is sent.
 */
package com.example;

import com.example.clocktowerlevels.game.flow.GamePhase;
import com.example.clocktowerlevels.game.flow.GameState;
import com.example.features.FeatureNetworking;
import com.example.features.SnapshotManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2626;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The example: starts the stand-in game with the mod loaded from fabric.mod.json, seats two players
 * beside a Storyteller, and plays an organ vote and a spy snapshot. Tests share its start-up code.
 */
public final class Example {
	private Example() {}

	/** A Storyteller (permission level 2) and players seated as player1, player2, ... */
	public static List<class_3222> players(MinecraftServer server, String... names) {
		// The Storyteller joins first, so index 0 is always the Storyteller and seat N's player
		// sits at index N: players(server, "Alice", "Bob") gives [Storyteller, Alice, Bob].
		class_3222 storyteller = server.join("Storyteller", true);
		storyteller.permissionLevel = 2;
		List<class_3222> all = new ArrayList<>(List.of(storyteller));
		for (int i = 0; i < names.length; i++) {
			class_3222 p = server.join(names[i], true);
			// The clock.playerN string has the clock.<seat id> form that captureForSnapshot
			// matches seat ids against.
			p.method_5780("clock.player" + (i + 1));
			// Seats count from 1, so the first name gets seat player1 with its lamp at (4, 64, 0).
			seat(server, "player" + (i + 1), lamp(i + 1));
			all.add(p);
		}
		return all;
	}

	/** Seat N's lamp; its lever is one block east, facing east. */
	public static class_2338 lamp(int seat) { return new class_2338(seat * 4, 64, 0); }
	/**
	 * Always lamp(seat) moved one block in x, the same offset seat stores as lever_x: seat 2 gives
	 * lamp (8, 64, 0) and lever (9, 64, 0).
	 */
	public static class_2338 lever(int seat) { return new class_2338(seat * 4 + 1, 64, 0); }

	/** Writes the seat into clock:positions as the map does, and puts its lamp in the world. */
	public static void seat(MinecraftServer server, String id, class_2338 lamp) {
		class_2960 key = class_2960.method_60655("clock", "positions");
		// Starts from what clock:positions already holds, so earlier seats stay; only the entry
		// named id under vote-lights is added or replaced.
		class_2487 root = server.method_22827().method_22546(key).method_10553(), lights = root.method_10562("vote-lights"), seat = new class_2487();
		seat.method_10569("x", lamp.method_10263());
		seat.method_10569("y", lamp.method_10264());
		seat.method_10569("z", lamp.method_10260());
		seat.method_10569("lever_x", lamp.method_10263() + 1);
		seat.method_10569("lever_y", lamp.method_10264());
		seat.method_10569("lever_z", lamp.method_10260());
		seat.method_10582("lever_facing", "east");
		seat.method_10582("dim", "minecraft:overworld");
		lights.method_10566(id, seat);
		root.method_10566("vote-lights", lights);
		server.method_22827().method_22547(key, root);
		server.method_30002().method_8652(lamp, class_2246.field_10524.method_9564(), class_2248.field_31036);
	}

	/** A grimoire as the Storyteller's client sends it. */
	public static class_2487 grimoire(String... seatRoleTeam) {
		class_2487 grimoire = new class_2487(), players = new class_2487();
		// Arguments are read as seat, role, team triples; a trailing partial triple is skipped, so
		// five arguments make one seat.
		for (int i = 0; i + 2 < seatRoleTeam.length; i += 3) {
			class_2487 p = new class_2487();
			p.method_10582("role", seatRoleTeam[i + 1]);
			p.method_10582("team", seatRoleTeam[i + 2]);
			class_2499 reminders = new class_2499();
			// Each seat gets the same single Drunk reminder and notes "Claims <role>":
			// grimoire("player1", "Chef", "good") yields player1 with role Chef, team good and
			// notes "Claims Chef".
			reminders.add(class_2519.method_23256("Drunk"));
			p.method_10566("reminders", reminders);
			p.method_10582("notes", "Claims " + seatRoleTeam[i + 1]);
			players.method_10566(seatRoleTeam[i], p);
		}
		grimoire.method_10566("players", players);
		return grimoire;
	}

	/** What the viewer's connection last showed at a position, or null. */
	public static String shown(class_3222 viewer, class_2338 pos) {
		String state = null;
		// Keeps the last matching class_2626 packet sent to viewer at pos, so later updates win;
		// null if none matched.
		for (Object packet : viewer.field_13987.sent) if (packet instanceof class_2626 u && u.method_11309().equals(pos)) state = u.method_11308().toString();
		return state;
	}

	public static int slotOf(class_3222 player, Predicate<class_1799> test) {
		// Returns the first matching slot from 0 upward, or -1 when none matches; tests assert
		// absence with -1.
		for (int i = 0; i < player.method_31548().method_5439(); i++) if (test.test(player.method_31548().method_5438(i))) return i;
		return -1;
	}

	public static void main(String[] args) throws Exception {
		Path dir = Path.of(args.length > 0 ? args[0] : "target/example");
		MinecraftServer server = new MinecraftServer(dir.resolve("world"));
		List<class_3222> all = players(server, "Alice", "Bob");
		class_3222 storyteller = all.get(0), alice = all.get(1), bob = all.get(2);

		// The organ presentation is on before Alice pulls her lever, and 20 ticks pass before
		// anything is printed.
		storyteller.command("/clockpresentation organ on");
		alice.useBlock(lever(1));
		server.tick(20);
		System.out.println("Seat 1's lamp as each player sees it while voting:");
		// Each player's own connection is checked, so the lines show seat 1's lamp per viewer
		// rather than in the world.
		for (class_3222 p : all) System.out.println("  " + p.method_7334().getName() + ": " + shown(p, lamp(1)));
		storyteller.command("/clockpresentation status");
		storyteller.command("/clockpresentation organ off");
		System.out.println("Seat 1's lamp in the world after voting: " + server.method_30002().method_8320(lamp(1)));

		GameState.get().setPhase(GamePhase.PLAYING);
		// Asks to spy for player2, Bob, with a grimoire where player1 is good and player2 is evil.
		storyteller.sendToServer(new FeatureNetworking.Spy("player2", grimoire("player1", "Washerwoman", "good", "player2", "Imp", "evil")));
		storyteller.method_31548().field_7545 = slotOf(storyteller, SnapshotManager::isSnapshot);
		storyteller.method_37413(true);
		// The first class_1542 within the Storyteller's box grown by 4 is taken as the dropped
		// snapshot and given to Bob.
		class_1542 dropped = server.method_30002().method_8390(class_1542.class, storyteller.method_5829().method_1014(4), e -> true).getFirst();
		dropped.method_5694(bob);
		bob.method_31548().field_7545 = slotOf(bob, SnapshotManager::isSnapshot);
		bob.useItem(class_1268.field_5808);
		server.tick(20);

		for (class_3222 p : all) System.out.println(p.method_7334().getName() + " was told: " + p.messages + ", action bar: " + p.actionBar);
		System.out.println("Bob's client shows: " + bob.client.field_1755.getClass().getSimpleName());
		Path png = dir.resolve("snapshot-screen.png");
		System.out.println("Bob's screen reads: " + bob.client.render(png).texts);
		System.out.println("Saved " + png.toAbsolutePath());
		server.stop();
	}
}
