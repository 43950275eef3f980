/*
 * Gives each connected player one marked music-volume item and opens a volume screen on the client
 * when that item is used. register wires a use callback, a join hook, an end-of-tick hook and a
 * receiver for the volume the client reports back. The join hook and the tick both funnel into
 * ensureItem, which clears extra copies, moves the kept copy into a low slot, or creates a fresh
 * one. Every 20 ticks the tick also deletes dropped copies lying near each player, then rechecks
 * that player's inventory, so a thrown-away item is replaced within the same pass.
 */
package com.example.clocktowerlevels.music;

import com.example.clocktowerlevels.net.ClocktowerLevelsNetworking;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class DreamMusicVolumeItem {
    /**
     * Boolean key written into the item's custom data; isMusicVolumeItem checks it before the
     * name-based fallback.
     */
    private static final String ITEM_TAG = "clocktower_botc_music_volume";
    private static final String ITEM_NAME = "BOTC Music Volume";
    /**
     * Counts end-of-tick calls; it is static, never reset, and only its value modulo 20 is used.
     */
    private static long ticks = 0L;

    private DreamMusicVolumeItem() {
    }

    public static void register() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Acts only when world.field_9236 is false and the player is a class_3222; anything
            // else returns field_5811 untouched.
            if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;
            class_1799 stack = player.method_5998(hand);
            if (!isMusicVolumeItem(stack)) return class_1269.field_5811;
            // Normalises the inventory before the screen opens, so duplicate or misplaced copies
            // are handled even between the 20-tick sweeps.
            ensureItem(serverPlayer);
            // The screen is seeded with the percent DreamMusicManager currently holds for this
            // player.
            ClocktowerLevelsNetworking.sendMusicVolumeScreen(serverPlayer, DreamMusicManager.clientVolumePercent(serverPlayer));
            return class_1269.field_5812;
        });

        ServerTickEvents.END_SERVER_TICK.register(DreamMusicVolumeItem::tick);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> ensureItem(handler.method_32311()));
        // The reported percent is not applied inline; execute queues the DreamMusicManager update
        // as a task on the server.
        ServerPlayNetworking.registerGlobalReceiver(ClocktowerLevelsNetworking.C2S_MUSIC_VOLUME, (payload, context) ->
                context.server().execute(() -> DreamMusicManager.setReportedClientVolume(context.player(), payload.percent())));
    }

    /**
     * Leaves the inventory in one of three shapes: an existing low-slot copy is reduced to one, a
     * higher copy is moved down, or a new copy is created; null players are ignored.
     */
    public static void ensureItem(class_3222 player) {
        if (player == null) return;
        class_1661 inv = player.method_31548();

        // Move written and writable books out of the armour slots first.
        recoverReferenceBooksFromArmour(player);

        // first ends as the lowest slot holding a marked item and every later match is cleared,
        // e.g. copies in slots 3 and 20 leave only slot 3.
        int first = -1;
        for (int i = 0; i < inv.method_5439(); i++) {
            if (isMusicVolumeItem(inv.method_5438(i))) {
                if (first < 0) first = i;
                else inv.method_5447(i, class_1799.field_8037);
            }
        }

        // Slots below class_1661.field_30641 are the range preferredHotbarSlot also scans; a copy
        // already there is rebuilt through oneItem so its count is 1 and its tag and name are
        // reapplied.
        if (first >= 0 && first < class_1661.field_30641) {
            inv.method_5447(first, oneItem(inv.method_5438(first)));
            // Every inventory write in this class is followed by this call on field_7498.
            player.field_7498.method_7623();
            return;
        }

        // Called before the branches because it can move slot 8's contents aside; when it returns
        // -1, a copy found above field_30641 is left where it is.
        int hotbar = preferredHotbarSlot(player);
        if (first >= class_1661.field_30641 && hotbar >= 0) {
            class_1799 current = inv.method_5438(first);
            // The old slot is cleared before the new one is written, and oneItem forces the moved
            // copy to a count of 1.
            inv.method_5447(first, class_1799.field_8037);
            inv.method_5447(hotbar, oneItem(current));
            player.field_7498.method_7623();
            return;
        }

        if (first < 0) {
            class_1799 created = createItem();
            if (hotbar >= 0) inv.method_5447(hotbar, created);
            else inv.method_7394(created);
            player.field_7498.method_7623();
        }
    }

    /**
     * Null or empty stacks are never the item; anything thrown while reading the data is treated
     * as "not the item".
     */
    public static boolean isMusicVolumeItem(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        try {
            class_9279 data = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
            if (data.method_57461().method_10577(ITEM_TAG)) return true;
            // Fall back to the display name on a note block when the marker tag is missing.
            return stack.method_31574(class_1802.field_8643) && stack.method_7964().getString().equals(ITEM_NAME);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static void tick(MinecraftServer server) {
        ticks++;
        // The counter advances even when server is null, so the work runs on ticks 20, 40, 60 and
        // so on of this counter.
        if (server == null || ticks % 20L != 0L) return;
        // Dropped copies are removed before ensureItem runs, so a player who throws the item gets
        // a new one in the same pass.
        for (class_3222 player : server.method_3760().method_14571()) {
            removeDroppedCopiesNear(player);
            ensureItem(player);
        }
    }

    private static void removeDroppedCopiesNear(class_3222 player) {
        if (player == null) return;
        // The search area is the player's box passed through method_1014 with 12.0, so a copy
        // dropped a few blocks away still matches.
        class_238 box = player.method_5829().method_1014(12.0D);
        // The filter reuses isMusicVolumeItem, so dropped note blocks that match only by name are
        // removed too.
        for (class_1542 entity : player.method_51469().method_8390(class_1542.class, box, item -> isMusicVolumeItem(item.method_6983()))) {
            entity.method_31472();
        }
    }

    /**
     * Prefers slot 8, then the first empty slot below field_30641; if all are full, it moves slot
     * 8's contents into the first empty slot from field_30641 up to field_7547.size() and returns
     * 8, e.g. full slots 0–8 with slot 15 free puts slot 8's stack in 15; -1 means nothing could
     * be freed.
     */
    private static int preferredHotbarSlot(class_3222 player) {
        class_1661 inv = player.method_31548();
        if (inv.method_5438(8).method_7960()) return 8;
        for (int i = 0; i < class_1661.field_30641; i++) {
            if (inv.method_5438(i).method_7960()) return i;
        }
        class_1799 slotEight = inv.method_5438(8);
        if (!slotEight.method_7960()) {
            for (int i = class_1661.field_30641; i < inv.field_7547.size(); i++) {
                if (inv.method_5438(i).method_7960()) {
                    // The copy is placed before slot 8 is cleared, so slot 8's contents are never
                    // lost between the two writes.
                    inv.method_5447(i, slotEight.method_7972());
                    inv.method_5447(8, class_1799.field_8037);
                    return 8;
                }
            }
        }
        return -1;
    }

    /**
     * Walks the slots just past field_7547 (the comment above calls them armour slots) and moves
     * field_8360 or field_8674 items without a field_54196 component into the slot method_7376
     * returns.
     */
    private static void recoverReferenceBooksFromArmour(class_3222 player) {
        class_1661 inv = player.method_31548();
        boolean changed = false;
        for (int slot = inv.field_7547.size(); slot < inv.field_7547.size() + inv.field_7548.size(); slot++) {
            class_1799 stack = inv.method_5438(slot);
            if (!stack.method_31574(class_1802.field_8360) && !stack.method_31574(class_1802.field_8674)) continue;
            if (stack.method_57824(class_9334.field_54196) != null) continue;
            int empty = inv.method_7376();
            // Stops at the first failed lookup; the remaining books stay where they are.
            if (empty < 0) break;
            inv.method_5447(empty, stack);
            inv.method_5447(slot, class_1799.field_8037);
            changed = true;
        }
        // method_5431 and the container call run once, and only if at least one book moved.
        if (changed) {
            inv.method_5431();
            player.field_7498.method_7623();
        }
    }

    /**
     * A fresh copy is a field_8643 stack named ITEM_NAME with formatting field_1076 and ITEM_TAG
     * set to true.
     */
    private static class_1799 createItem() {
        class_1799 stack = new class_1799(class_1802.field_8643);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(ITEM_NAME).method_27692(class_124.field_1076));
        class_2487 tag = new class_2487();
        tag.method_10556(ITEM_TAG, true);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        return stack;
    }

    /**
     * Works on a copy with its count forced to 1; a stack that does not match is replaced by
     * createItem. A name-only match gains the tag, and writing a new compound to field_49628 drops
     * any other keys in that data.
     */
    private static class_1799 oneItem(class_1799 stack) {
        if (stack == null || stack.method_7960()) return createItem();
        class_1799 copy = stack.method_7972();
        copy.method_7939(1);
        if (!isMusicVolumeItem(copy)) copy = createItem();
        class_2487 tag = new class_2487();
        tag.method_10556(ITEM_TAG, true);
        copy.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        copy.method_57379(class_9334.field_49631, class_2561.method_43470(ITEM_NAME).method_27692(class_124.field_1076));
        return copy;
    }
}
