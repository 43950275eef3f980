package net.minecraft;

/** Stand-in for Minecraft's PlayerScreenHandler: its slots are the player inventory's, in order. */
public class class_1723 extends class_1703 {
	/**
	 * Inventory order here, unlike the game's crafting-first layout.
	 */
	public class_1723(class_1661 inventory) { super(inventory); }
}
