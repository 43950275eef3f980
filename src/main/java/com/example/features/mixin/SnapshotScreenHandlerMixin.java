/*
 * Intercepts onSlotClick on class_1703 for class_3222 players who are not the Storyteller, and
 * cancels clicks that would move a snapshot in the ways listed below. It classifies each click by
 * whether the cursor stack, the clicked slot's stack or, for a field_7791 action, the inventory
 * stack at index button is a snapshot. It also checks whether the clicked slot belongs to the
 * player's own inventory. The rules are combined with OR, and any hit cancels the click and calls
 * method_34252 on the handler.
 */
package com.example.features.mixin;

import com.example.features.ClocktowerFeatures;
import com.example.features.SnapshotManager;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops players other than the Storyteller from throwing, shift-moving,
 * cloning or spreading snapshots, or moving them out of their own inventory.
 */
@Mixin(class_1703.class)
public abstract class SnapshotScreenHandlerMixin {
    @Inject(method = "onSlotClick", at = @At("HEAD"), cancellable = true)
    private void clocktower$protect(int slotIndex, int button, class_1713 action, class_1657 player, CallbackInfo ci) {
        if (!(player instanceof class_3222) || ClocktowerFeatures.isStoryteller(player)) {
            return;
        }
        class_1703 handler = (class_1703) (Object) this;
        // Out-of-range indices, negative ones included, give a null slot with an empty stack, and
        // that slot counts as outside the inventory.
        class_1735 slot = slotIndex >= 0 && slotIndex < handler.field_7761.size()
                ? handler.method_7611(slotIndex) : null;
        class_1799 clicked = slot == null ? class_1799.field_8037 : slot.method_7677();
        boolean cursor = SnapshotManager.isSnapshot(handler.method_34255());
        boolean selected = SnapshotManager.isSnapshot(clicked);
        // For field_7791, button is read as an inventory index; values outside 0 to method_5439
        // never count as a snapshot.
        boolean hotbar = action == class_1713.field_7791 && button >= 0
                && button < player.method_31548().method_5439()
                && SnapshotManager.isSnapshot(player.method_31548().method_5438(button));
        boolean outsideInventory = slot == null || slot.field_7871 != player.method_31548();
        boolean deny = false;
        if (action == class_1713.field_7795 && selected) {
            deny = true; // drop-key
        }
        if (action == class_1713.field_7794 && selected) {
            deny = true; // shift-click
        }
        if (action == class_1713.field_7796 && selected) {
            deny = true; // creative clone
        }
        if ((action == class_1713.field_7789 || action == class_1713.field_7793) && cursor) {
            deny = true; // drag-spreading or double-click collecting with a snapshot on the cursor
        }
        // A snapshot on the cursor, in the clicked slot or at the referenced index may not meet a
        // slot outside the player's own inventory, and clicks with no slot count as outside.
        if (outsideInventory && (cursor || selected || hotbar)) {
            deny = true;
        }
        if (deny) {
            ci.cancel();
            handler.method_34252();
        }
    }
}
