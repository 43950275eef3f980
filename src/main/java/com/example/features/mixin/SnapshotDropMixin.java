/*
 * Guards both drop paths of class_3222 with SnapshotManager.mayDrop and reports drops that went
 * through. A refused dropSelectedItem returns false before its body runs, after method_34252 is
 * called on field_7512. A refused dropItem passes the stack to SnapshotManager.returnBlockedDrop
 * and returns null. A dropItem that does return an entity is then passed to droppedByStoryteller.
 */
package com.example.features.mixin;

import com.example.features.SnapshotManager;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Blocks dropping snapshots unless SnapshotManager allows it, and reports successful drops. */
@Mixin(class_3222.class)
public abstract class SnapshotDropMixin {
    @Inject(method = "dropSelectedItem", at = @At("HEAD"), cancellable = true)
    private void clocktower$noQ(boolean entireStack, CallbackInfoReturnable<Boolean> cir) {
        class_3222 player = (class_3222) (Object) this;
        // This path checks the stack from method_7391 of the player's inventory, because no stack
        // is passed in.
        if (!SnapshotManager.mayDrop(player, player.method_31548().method_7391())) {
            player.field_7512.method_34252();
            // Returning false reports that nothing was dropped.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "dropItem(Lnet/minecraft/item/ItemStack;ZZ)Lnet/minecraft/entity/ItemEntity;",
            at = @At("HEAD"), cancellable = true)
    private void clocktower$noOtherDrop(class_1799 stack, boolean random, boolean retainOwnership,
                                        CallbackInfoReturnable<class_1542> cir) {
        class_3222 player = (class_3222) (Object) this;
        if (!SnapshotManager.mayDrop(player, stack)) {
            // Since null replaces the entity, returnBlockedDrop receives the stack that no entity
            // will now carry.
            SnapshotManager.returnBlockedDrop(player, stack);
            cir.setReturnValue(null);
        }
    }

    @Inject(method = "dropItem(Lnet/minecraft/item/ItemStack;ZZ)Lnet/minecraft/entity/ItemEntity;",
            at = @At("RETURN"))
    private void clocktower$trackHandoff(class_1799 stack, boolean random, boolean retainOwnership,
                                         CallbackInfoReturnable<class_1542> cir) {
        // Only non-null results are reported, so a dropItem that produced no entity never reaches
        // droppedByStoryteller.
        if (cir.getReturnValue() != null) {
            // Report the drop only once an item entity was actually created.
            SnapshotManager.droppedByStoryteller((class_3222) (Object) this, stack);
        }
    }
}
