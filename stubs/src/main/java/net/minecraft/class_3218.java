package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerWorld: blocks by position, entities, and block updates sent to its players. */
public class class_3218 extends class_1937 {
	private final MinecraftServer server;
	private final Map<class_2338, class_2680> blocks = new HashMap<>();
	final List<class_1297> entities = new ArrayList<>();

	public class_3218(MinecraftServer server, class_5321<class_1937> key) { super(key, false); this.server = server; }

	public MinecraftServer method_8503() { return server; }
	public class_26 method_17983() { return server.states(); }
	public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }
	/**
	 * Every position counts as loaded here.
	 */
	public boolean method_22340(class_2338 pos) { return true; }

	/** Flag field_31028 (NOTIFY_LISTENERS) sends the change to the players in this world. */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		if (method_8320(pos).equals(state)) return false;
		blocks.put(pos, state);
		// Sends to every player in this world, not only to those tracking the chunk, and triggers
		// no neighbour updates, unlike the game.
		if ((flags & class_2248.field_31028) != 0) for (class_3222 p : server.method_3760().method_14571()) if (p.method_37908() == this) p.field_13987.method_14364(new class_2626(pos, state));
		return true;
	}

	public boolean method_8649(class_1297 entity) { return entities.add(entity); }
	public Iterable<class_1297> method_27909() { return List.copyOf(entities); }

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> out = new ArrayList<>();
		for (class_1297 e : entities) if (type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e))) out.add(type.cast(e));
		return out;
	}
}
