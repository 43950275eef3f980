package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.features.client.SnapshotScreen;
import com.example.widget.ScrollTextAreaWidget;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** SnapshotScreen and ScrollTextAreaWidget as a player uses them. */
class SnapshotScreenTest {
	private static class_2499 strings(String... values) {
		class_2499 list = new class_2499();
		for (String v : values) list.add(class_2519.method_23256(v));
		return list;
	}

	private static class_2487 snapshot(String... ids) {
		class_2487 data = new class_2487(), players = new class_2487(), grimoire = new class_2487();
		for (String id : ids) {
			class_2487 p = new class_2487();
			p.method_10582("role", id.equals("player2") ? "Imp" : "Chef");
			p.method_10582("team", id.equals("player2") ? "EVIL" : "good");
			players.method_10566(id, p);
		}
		grimoire.method_10566("players", players);
		data.method_10566("grimoire", grimoire);
		data.method_10582("recipient_name", "Bob");
		return data;
	}

	@Test
	void theSeatingRingAndItsDetails(@TempDir Path dir) throws Exception {
		class_310 client = new MinecraftServer(dir).join("Bob", true).client;
		class_2487 data = snapshot("player10", "guest", "player2", "player1");
		class_2487 first = data.method_10562("grimoire").method_10562("players").method_10562("player1");
		first.method_10582("mc_name", "Alice");
		first.method_10556("dead", true);
		first.method_10556("dead_voted", true);
		first.method_10566("reminders", strings("Poisoned", "Drunk"));
		first.method_10566("reminders_removed", strings("Drunk"));
		first.method_10566("reminders_custom", strings("Drunk"));
		first.method_10582("notes", "Claims Chef");
		client.method_1507(new SnapshotScreen(data));
		class_332 drawn = client.render(dir.resolve("screen.png"));
		List<String> texts = drawn.texts;
		assertEquals("Alice (player1)\n\nRole: Chef\nTeam: good\nDead / ghost\nGhost vote: spent\n\nReminders:\n- Poisoned\n- Drunk\n\nNotes:\nClaims Chef",
				String.join("\n", texts.subList(0, texts.indexOf("Close"))));
		assertTrue(texts.containsAll(List.of("Frozen for Bob - expires at game end", "Select a player to inspect", "X")));
		List<String> ring = new ArrayList<>(texts.subList(texts.indexOf("Select a player to inspect") + 1, texts.size()));
		ring.removeAll(List.of("X", "Chef", "Imp"));
		assertEquals(List.of("Alice", "player2", "player10", "guest"), ring);
		boolean red = false;
		for (int x = 0; x < 480; x++) for (int y = 0; y < 300; y++) red |= drawn.image.getRGB(x, y) == 0xFFEE7777;
		assertTrue(red);

		// Seat 2 of 4 sits at the right of the ring; clicking its label selects it.
		assertTrue(client.field_1755.method_25402(245, 175, 0));
		assertEquals("player2 (player2)", client.render(null).texts.getFirst());
		assertTrue(client.render(null).texts.contains("None"));
		client.field_1755.method_25402(330, 270, 0);
		assertNull(client.field_1755);

		client.method_1507(new SnapshotScreen(snapshot()));
		List<String> empty = client.render(null).texts;
		assertEquals("No players were present in this snapshot.", String.join(" ", empty.subList(0, empty.indexOf("Close"))));
	}

	private static String firstLine(ScrollTextAreaWidget w) {
		class_332 ctx = new class_332(200, 100);
		w.method_25394(ctx, 0, 0, 0);
		return ctx.texts.getFirst();
	}

	@Test
	void theTextAreaTypesScrollsAndCaps() {
		ScrollTextAreaWidget w = new ScrollTextAreaWidget(0, 0, 100, 50, new class_327());
		assertFalse(w.method_25400('a', 0));
		assertTrue(w.method_25402(10, 10, 0));
		assertTrue(w.method_25370());
		w.method_25400('a', 0);
		w.method_25404(GLFW.GLFW_KEY_ENTER, 0, 0);
		w.method_25400('b', 0);
		w.method_25400('c', 0);
		assertFalse(w.method_25400('\u0007', 0));
		w.method_25404(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
		assertEquals("a\nb", w.getText());

		w.setText("l0\nl1\nl2\nl3\nl4\nl5\nl6\nl7\nl8\nl9");
		assertEquals("l0", firstLine(w));
		w.method_25400('!', 0);
		assertEquals("l5", firstLine(w));
		w.method_25401(10, 10, 0, 1);
		assertEquals("l2", firstLine(w));
		w.method_25401(10, 10, 0, 5);
		assertEquals("l0", firstLine(w));

		w.setMaxLength(4);
		assertEquals("l0\nl", w.getText());
		assertTrue(w.method_25400('x', 0));
		w.method_25404(GLFW.GLFW_KEY_ENTER, 0, 0);
		assertEquals("l0\nl", w.getText());

		w.method_25365(false);
		assertFalse(w.method_25404(GLFW.GLFW_KEY_BACKSPACE, 0, 0));
		w.method_25365(true);
		w.setEditable(false);
		assertFalse(w.method_25400('x', 0));
		List<String> narration = new ArrayList<>();
		w.method_37020((part, text) -> narration.add(part + "=" + text.getString()));
		assertEquals(List.of("field_33788=Notes", "field_33791=l0\nl"), narration);
	}
}
