package net.minecraft;

/** Stand-in for Minecraft's Direction. */
public enum class_2350 {
	DOWN(class_2351.Y), UP(class_2351.Y), NORTH(class_2351.Z), SOUTH(class_2351.Z), WEST(class_2351.X), EAST(class_2351.X);

	private final class_2351 axis;

	class_2350(class_2351 axis) { this.axis = axis; }

	public static class_2350 method_10168(String name) {
		for (class_2350 d : values()) if (d.name().toLowerCase().equals(name)) return d;
		return null;
	}

	public class_2351 method_10166() { return axis; }

	public enum class_2351 {
		X, Y, Z;

		public boolean method_10178() { return this == Y; }
	}
}
