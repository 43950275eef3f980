package net.minecraft;

/** Stand-in for Minecraft's Text: literal text with a colour. */
public interface class_2561 extends class_5348 {
	static class_5250 method_43470(String text) { return new class_5250(text); }
	static class_5250 method_43473() { return new class_5250(""); }

	/** The text as NBT, as item components store it: a plain string, or a compound with its colour. */
	static class_2520 toNbt(class_2561 text) {
		if (!(text instanceof class_5250 t) || t.color == null) return class_2519.method_23256(text.getString());
		class_2487 nbt = new class_2487();
		nbt.method_10582("text", t.getString());
		nbt.method_10582("color", t.color.colorName);
		return nbt;
	}

	static class_2561 fromNbt(class_2520 nbt) {
		if (!(nbt instanceof class_2487 c)) return method_43470(nbt instanceof class_2519 s ? s.value() : "");
		class_5250 text = method_43470(c.method_10558("text"));
		text.color = class_124.byName(c.method_10558("color"));
		return text;
	}
}
