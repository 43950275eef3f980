/*
 * Checks /clockscript. With a saved active script, the book takes its title from that script but
 * its pages from the enabled roles in clock:roles, and a second run replaces the book in place
 * instead of adding another. Without any source the command returns 0 and gives nothing. A book
 * stored in clock:script is used next, enabled roles then win over it with a Current Script book,
 * and a full inventory gets a message with nothing removed.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clocktowerlevels.dream.DreamInventoryGuard;

import java.nio.file.Path;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /clockscript gives the current script book. */
class ClockScriptTest {
	/**
	 * Replaces clock:roles with a list named enabled holding the given ids, the layout RoleStorage
	 * reads.
	 */
	static void roles(MinecraftServer server, String... ids) {
		class_2487 roles = new class_2487();
		class_2499 list = new class_2499();
		for (String id : ids) list.add(class_2519.method_23256(id));
		roles.method_10566("enabled", list);
		server.method_22827().method_22547(class_2960.method_60655("clock", "roles"), roles);
	}

	private static class_1799 book(class_3222 p) { return p.method_31548().method_5438(Example.slotOf(p, DreamInventoryGuard::isCurrentScript)); }
	private static String title(class_1799 book) { return book.method_57824(class_9334.field_49606).comp_2419().raw(); }

	@Test
	void theSavedActiveScriptWithTheEnabledRoles(@TempDir Path dir) throws Exception {
		// Writes the library file before the server starts, wrapped under a data key, with tb as
		// the active script and an empty role list.
		class_2487 saved = new class_2487(), scripts = new class_2487(), tb = new class_2487(), data = new class_2487();
		tb.method_10582("title", "Trouble Brewing");
		tb.method_10566("roles", new class_2499());
		scripts.method_10566("tb", tb);
		saved.method_10582("active", "tb");
		saved.method_10566("scripts", scripts);
		data.method_10566("data", saved);
		class_2507.method_10630(data, dir.resolve("data/clocktower_scripts.dat"));
		MinecraftServer server = new MinecraftServer(dir);
		roles(server, "washerwoman", "imp");
		class_3222 alice = server.join("Alice", true);
		// A result of 1 means a book was given; into an empty inventory it lands in slot 0.
		assertEquals(1, alice.command("/clockscript"));
		class_1799 book = alice.method_31548().method_5438(0);
		assertEquals("Trouble Brewing", title(book));
		// The saved tb script has no roles, so the page text washerwoman then imp can only come
		// from clock:roles.
		assertEquals("washerwoman\nimp", book.method_57824(class_9334.field_49606).comp_2422().getFirst().raw().getString());
		assertEquals("clock.script-book", book.method_57824(class_9334.field_50239).getString());
		assertEquals("Script", book.method_7964().getString());
		// Three markers identify the book: the field_50239 string, the name Script and the
		// clocktower_current_script flag in its field_49628 data.
		assertTrue(book.method_57824(class_9334.field_49628).method_57461().method_10577("clocktower_current_script"));
		roles(server, "chef");
		alice.command("/clockscript");
		// Still slot 0 and still the only written book, so the second run replaced the first copy.
		assertEquals(0, Example.slotOf(alice, DreamInventoryGuard::isCurrentScript));
		assertEquals("chef", book(alice).method_57824(class_9334.field_49606).comp_2422().getFirst().raw().getString());
		assertEquals(1, alice.method_31548().method_7384(new class_2499()).stream().filter(n -> ((class_2487) n).method_10558("id").equals("minecraft:written_book")).count());
	}

	@Test
	void theBooksOtherSourcesAndAFullInventory(@TempDir Path dir) {
		MinecraftServer server = new MinecraftServer(dir);
		class_3222 alice = server.join("Alice", true);
		assertEquals(0, alice.command("/clockscript"));
		assertEquals(-1, Example.slotOf(alice, DreamInventoryGuard::isCurrentScript));

		class_2487 script = new class_2487(), book = new class_2487(), components = new class_2487(), content = new class_2487();
		content.method_10582("title", "Map Script");
		components.method_10566("minecraft:written_book_content", content);
		book.method_10566("components", components);
		script.method_10566("book", book);
		server.method_22827().method_22547(class_2960.method_60655("clock", "script"), script);
		alice.command("/clockscript");
		assertEquals("Map Script", title(book(alice)));

		roles(server, "chef");
		alice.command("/clockscript");
		assertEquals("Current Script", title(book(alice)));

		// Filling all 36 slots also overwrites the earlier book, so there is nothing to replace
		// and no free slot.
		for (int i = 0; i < 36; i++) alice.method_31548().method_5447(i, new class_1799(class_1802.field_8429));
		assertEquals(0, alice.command("/clockscript"));
		assertEquals("Free one inventory slot, then use /clockscript to receive the current script. No items were removed.", alice.messages.getLast());
		// The last filler item is still there, matching "No items were removed".
		assertTrue(alice.method_31548().method_5438(35).method_31574(class_1802.field_8429));
	}
}
