package net.minecraft;

/** Stand-in for Minecraft's LivingEntityRenderer: fills the render state, then picks the layer and colour an entity is drawn with. */
public abstract class class_922 {
	public abstract class_2960 method_3885(class_10042 state);

	public void method_62354(class_1309 entity, class_10042 state, float tickDelta) {
		state.field_53333 = entity.method_5767();
		state.field_53461 = entity.method_5767();
		state.field_53462 = entity.method_5851();
	}

	protected class_1921 method_24302(class_10042 state, boolean showBody, boolean translucent, boolean showOutline) {
		class_2960 texture = method_3885(state);
		if (translucent) return class_1921.method_29379(texture);
		if (showBody) return class_1921.method_23578(texture);
		return showOutline ? class_1921.method_23287(texture) : null;
	}

	protected int method_62484(class_10042 state) { return -1; }

	/** One frame of the entity: what the game's render call decides. */
	public Frame render(class_1309 entity, class_10042 state) {
		method_62354(entity, state, 0);
		boolean body = !state.field_53333;
		return new Frame(state, method_24302(state, body, !body && !state.field_53461, state.field_53462), method_62484(state));
	}

	public record Frame(class_10042 state, class_1921 layer, int mixColor) {
	}
}
