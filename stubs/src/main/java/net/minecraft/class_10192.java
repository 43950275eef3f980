package net.minecraft;

/** Stand-in for Minecraft's EquippableComponent: only the slot it equips into. */
public record class_10192(String slot) {
}
