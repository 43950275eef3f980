/*
 * With preventItemCarryover off, entering the Dream leaves a real item in slot 0 and adds the
 * current script after it. Leaving removes an item named Net [Dream] while the real item stays.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clocktowerlevels.dream.DreamInventoryGuard;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dream inventories with carry-over prevention turned off in clocktower_levels.json (its own JVM: the config is read once). */
class DreamCarryOverOffTest {
	@Test
	void enteringGivesOnlyTheScriptAndLeavingClearsDreamItems(@TempDir Path dir) throws Exception {
		// Only preventItemCarryover is set; clearTrialItemsOnExit is left at its default of true.
		Files.writeString(dir.resolve("clocktower_levels.json"), "{\"dreamWorld\": {\"preventItemCarryover\": false}}");
		// Set before the server is created; DreamWorldConfig keeps whatever its first get reads.
		System.setProperty("fabric.configDir", dir.toString());
		MinecraftServer server = new MinecraftServer(dir.resolve("world"));
		ClockScriptTest.roles(server, "chef");
		class_3222 alice = server.join("Alice", true);
		alice.method_31548().method_5447(0, new class_1799(class_1802.field_8429));
		alice.moveTo(server.world(DreamInventoryTest.DREAM));
		DreamInventoryGuard.onEnterDream(alice);
		assertTrue(alice.method_31548().method_5438(0).method_31574(class_1802.field_8429));
		// The script is found at slot 1, next to the kept item in slot 0.
		assertEquals(1, Example.slotOf(alice, DreamInventoryGuard::isCurrentScript));

		class_1799 trial = new class_1799(class_1802.field_8407);
		trial.method_57379(class_9334.field_49631, class_2561.method_43470("Net [Dream]"));
		alice.method_31548().method_5447(4, trial);
		DreamInventoryGuard.onExitDream(alice);
		assertTrue(alice.method_31548().method_5438(4).method_7960());
		assertTrue(alice.method_31548().method_5438(0).method_31574(class_1802.field_8429));
	}
}
