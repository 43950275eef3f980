package net.minecraft;

/** Stand-in for Minecraft's RenderLayer: a named layer over a texture. */
public record class_1921(String name, class_2960 texture) {
	/**
	 * Holds only a name and a texture, with none of the game's render state.
	 */
	public static class_1921 method_23580(class_2960 texture) { return new class_1921("entity_translucent", texture); }
	public static class_1921 method_23578(class_2960 texture) { return new class_1921("entity_cutout_no_cull", texture); }
	public static class_1921 method_29379(class_2960 texture) { return new class_1921("item_entity_translucent_cull", texture); }
	public static class_1921 method_23287(class_2960 texture) { return new class_1921("outline", texture); }
}
