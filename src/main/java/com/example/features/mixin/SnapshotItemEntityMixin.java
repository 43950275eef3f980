/*
 * Wraps onPlayerCollision on class_1542 in two halves that share the clocktower$pickup field. The
 * HEAD half cancels the collision when SnapshotManager.mayRead rejects a class_3222, and otherwise
 * stores a one-item copy of a snapshot stack. The RETURN half passes that copy to
 * SnapshotManager.pickedUp and then clears the field. Other player types and stacks that are not
 * snapshots leave the field empty, so nothing is reported for them.
 */
package com.example.features.mixin;

import com.example.features.SnapshotManager;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets only permitted readers pick up snapshot items and reports who picked them up. */
@Mixin(class_1542.class)
public abstract class SnapshotItemEntityMixin {
    @Unique
    private class_1799 clocktower$pickup = class_1799.field_8037;

    @Inject(method = "onPlayerCollision", at = @At("HEAD"), cancellable = true)
    private void clocktower$recipientOnly(class_1657 player, CallbackInfo ci) {
        // Reset first so that a copy left over from an earlier collision is never reported for
        // this one.
        clocktower$pickup = class_1799.field_8037;
        if (!(player instanceof class_3222)) {
            return;
        }
        class_1799 stack = ((class_1542) (Object) this).method_6983();
        if (!SnapshotManager.isSnapshot(stack)) {
            return;
        }
        if (!SnapshotManager.mayRead(player, stack)) {
            ci.cancel();
            return;
        }
        // Copy one item now; the entity's stack may be emptied by the pickup.
        clocktower$pickup = stack.method_46651(1);
    }

    @Inject(method = "onPlayerCollision", at = @At("RETURN"))
    private void clocktower$rememberHolder(class_1657 player, CallbackInfo ci) {
        if (player instanceof class_3222 p && !clocktower$pickup.method_7960()) {
            SnapshotManager.pickedUp(p, clocktower$pickup);
        }
        // Cleared after use so the field holds nothing between collisions.
        clocktower$pickup = class_1799.field_8037;
    }
}
