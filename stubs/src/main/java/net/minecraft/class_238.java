/*
 * Corners are stored as given, where the game's Box orders each minimum and maximum.
 */
package net.minecraft;

/** Stand-in for Minecraft's Box. */
public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
	public class_238 method_1014(double v) { return new class_238(minX - v, minY - v, minZ - v, maxX + v, maxY + v, maxZ + v); }

	public boolean method_994(class_238 o) { return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ; }
}
