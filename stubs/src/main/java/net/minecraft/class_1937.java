package net.minecraft;

/** Stand-in for Minecraft's World. */
public abstract class class_1937 {
	public final boolean field_9236;
	private final class_5321<class_1937> key;

	protected class_1937(class_5321<class_1937> key, boolean isClient) { this.key = key; field_9236 = isClient; }

	public class_5321<class_1937> method_27983() { return key; }

	/**
	 * Abstract here; the game's World reads it from loaded chunks.
	 */
	public abstract class_2680 method_8320(class_2338 pos);
}
