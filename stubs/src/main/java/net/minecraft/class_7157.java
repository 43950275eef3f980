package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess; the stand-in hands none. */
public interface class_7157 {
}
