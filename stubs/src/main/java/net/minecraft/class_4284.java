package net.minecraft;

/** Stand-in for Minecraft's DataFixTypes; the stand-in upgrades no saved data. */
public enum class_4284 {
}
