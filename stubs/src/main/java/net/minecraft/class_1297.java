package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's Entity: id, command tags, world and position. */
public class class_1297 {
	protected UUID uuid = UUID.randomUUID();
	private final Set<String> tags = new HashSet<>();
	protected class_1937 world;
	public double x, y, z;
	public boolean invisible, glowing;
	private boolean removed;

	public class_1297(class_1937 world) { this.world = world; }

	public UUID method_5667() { return uuid; }
	public Set<String> method_5752() { return tags; }
	/**
	 * Adds without the game's limit of 1024 tags per entity.
	 */
	public boolean method_5780(String tag) { return tags.add(tag); }
	public boolean method_5738(String tag) { return tags.remove(tag); }
	public class_1937 method_37908() { return world; }
	public MinecraftServer method_5682() { return world instanceof class_3218 w ? w.method_8503() : null; }
	public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	/**
	 * A fixed 0.6 by 1.8 box around the feet for every entity; the game sizes the box by entity
	 * type.
	 */
	public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
	public boolean method_5767() { return invisible; }
	public boolean method_5851() { return glowing; }
	public boolean method_31481() { return removed; }

	public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	public void method_31472() {
		removed = true;
		if (world instanceof class_3218 w) w.entities.remove(this);
	}
}
