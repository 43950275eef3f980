package net.minecraft;

import java.util.Map;
import java.util.function.BiConsumer;

/** Stand-in for Minecraft's ChunkDeltaUpdateS2CPacket: several block changes of one chunk section. */
public record class_2637(Map<class_2338, class_2680> updates) implements class_2596<Object> {
	public void method_30621(BiConsumer<class_2338, class_2680> visitor) { updates.forEach(visitor); }
}
