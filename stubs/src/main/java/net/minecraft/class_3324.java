package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for Minecraft's PlayerManager: the online players. */
public class class_3324 {
	final List<class_3222> players = new ArrayList<>();

	public List<class_3222> method_14571() { return players; }

	public class_3222 method_14602(UUID id) {
		for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
		return null;
	}
}
