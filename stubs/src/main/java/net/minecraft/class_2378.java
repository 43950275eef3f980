package net.minecraft;

/** Stand-in for Minecraft's Registry, only as the type a registry key names. */
public interface class_2378<T> {
}
