package net.minecraft;

/** Stand-in for Minecraft's FishingBobberEntity: while it exists, it is its player's fishing hook. */
public class class_1536 extends class_1297 {
	private final class_1657 owner;

	public class_1536(class_1657 owner, class_1937 world) {
		super(world);
		this.owner = owner;
		owner.field_7513 = this;
		if (world instanceof class_3218 w) w.method_8649(this);
	}

	@Override public void method_31472() {
		super.method_31472();
		if (owner.field_7513 == this) owner.field_7513 = null;
	}
}
