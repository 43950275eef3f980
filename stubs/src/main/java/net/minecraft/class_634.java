package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler; the stand-in hands none. */
public class class_634 {
}
