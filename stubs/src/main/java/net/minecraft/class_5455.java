package net.minecraft;

/** Stand-in for Minecraft's DynamicRegistryManager; the stand-in has no registries to look up. */
public interface class_5455 extends class_7225.class_7874 {
	interface class_6890 extends class_5455 {
	}
}
