package net.minecraft;

/** Stand-in for Minecraft's ChunkDataS2CPacket. */
public record class_2672(int chunkX, int chunkZ) implements class_2596<Object> {
	public int method_11523() { return chunkX; }
	public int method_11524() { return chunkZ; }
}
