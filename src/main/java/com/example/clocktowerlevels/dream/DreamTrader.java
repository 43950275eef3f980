/*
 * Turns any entity carrying the TAG command tag into a shop. A right-click on it, handled only on
 * the server, first cancels the player's fishing trial. It then sells one of the held item for
 * Dream Coins or, if that item has no value, shows the coin balance on the HUD. Prices come from
 * value: four item types have fixed prices and one item type is priced by its display name.
 */
package com.example.clocktowerlevels.dream;

import com.example.clocktowerlevels.dream.trial.FishingTrial;
import com.example.clocktowerlevels.net.ClocktowerLevelsNetworking;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class DreamTrader {
    public static final String TAG = "clock.dream_trader";
    private DreamTrader() {}

    public static void register() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Client-side clicks and non-server players pass through untouched so other handlers
            // still run.
            if (world.field_9236) return class_1269.field_5811;
            if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
            if (!isTrader(entity)) return class_1269.field_5811;
            // The trial is cancelled on every trader click, even when nothing is sold.
            FishingTrial.cancel(sp);
            handleTrade(sp, player.method_5998(hand));
            // Reporting success ends handling of this click.
            return class_1269.field_5812;
        });
    }

    private static boolean isTrader(class_1297 entity) {
        return entity != null && entity.method_5752().contains(TAG);
    }

    private static void handleTrade(class_3222 player, class_1799 held) {
        int value = value(held);
        if (value <= 0) {
            int coins = DreamCoinManager.get(player.method_5682(), player.method_5667());
            ClocktowerLevelsNetworking.sendDreamHud(player, "Dream Trader · " + coins + " Dream Coins · hold fish or treasure to sell", 120);
            return;
        }
        // The name is read before the decrement, because selling the last item empties the stack.
        String name = held.method_7964().getString();
        // Creative-mode players keep the item but are still paid.
        if (!player.method_7337()) held.method_7934(1);
        DreamCoinManager.add(player.method_5682(), player.method_5667(), value);
        ClocktowerLevelsNetworking.sendDreamHud(player, "Sold " + name + " for " + value + " Dream Coins", 100);
        player.method_7353(class_2561.method_43470("Dream Trader: sold " + name + " for " + value + " Dream Coins."), true);
    }

    private static int value(class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0;
        if (stack.method_31574(class_1802.field_8429)) return 1;
        if (stack.method_31574(class_1802.field_8209)) return 1;
        if (stack.method_31574(class_1802.field_8846)) return 2;
        if (stack.method_31574(class_1802.field_8323)) return 2;
        // Any other item type is worth nothing.
        if (!stack.method_31574(class_1802.field_8407)) return 0;
        String name = stack.method_7964().getString();
        // Checked in this order, so a name holding both "Soggy Fortune" and "Definitely Not
        // Evidence" pays 3; unmatched names pay 0.
        if (name.contains("Suspicious Red Herring") || name.contains("Definitely Not Evidence")) return 3;
        if (name.contains("Soggy Fortune") || name.contains("Damp Prophecy")) return 2;
        if (name.contains("Old Mayor") || name.contains("Completely Useless Clue")) return 1;
        return 0;
    }
}
