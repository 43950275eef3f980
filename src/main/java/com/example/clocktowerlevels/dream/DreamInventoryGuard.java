/*
 * Swaps a player's inventory between a saved real-world copy and a separate Dream copy when they
 * enter or leave a Dream, and keeps a rebuilt current-script book in whichever inventory is
 * active. onEnterDream stores the real inventory in the player's DreamStateStore entry and loads
 * the Dream one. It also carries over portable snapshots, the music item and copies of reference
 * books. onExitDream reverses that, and mainInventorySaved makes sure the saved real inventory is
 * written only on an entry that follows an exit. When preventItemCarryover is off, no swap
 * happens; items named with DREAM_ITEM_MARKER may instead be stripped on exit. The /clockscript
 * command and the enter hook share ensureCurrentScriptBook, which replaces an existing script book
 * in place or else fills the first empty slot.
 */
package com.example.clocktowerlevels.dream;

import com.example.clocktowerlevels.dream.config.DreamWorldConfig;
import com.example.clocktowerlevels.music.DreamMusicVolumeItem;
import com.example.clocktowerlevels.script.RoleStorage;
import com.example.clocktowerlevels.script.ScriptBooks;
import com.example.clocktowerlevels.script.ScriptLibraryState;
import com.example.features.SnapshotManager;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9302;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/** Dream personal-inventory isolation plus a recoverable current-script book. */
public final class DreamInventoryGuard {
    /**
     * Any stack whose display name contains this text counts as a Dream item, both for
     * clearDreamItems and for leaving such books out of the reference copies.
     */
    public static final String DREAM_ITEM_MARKER = "[Dream]";
    /**
     * Boolean key set on every built script book, so isCurrentScript can still recognise a book
     * whose name no longer matches.
     */
    private static final String SCRIPT_MARKER = "clocktower_current_script";
    /**
     * Makes register idempotent, so repeated calls add the command callback only once.
     */
    private static boolean registered;

    private DreamInventoryGuard() {}

    public static void register() {
        if (registered) return;
        registered = true;
        // /clockscript returns 1 when a book was placed or replaced and 0 otherwise, and it tells
        // the player when no slot is free.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(class_2170.method_9247("clockscript")
                        .executes(ctx -> ensureCurrentScriptBook(ctx.getSource().method_9207(), true) ? 1 : 0)));
    }

    public static void onEnterDream(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        // Without isolation the player keeps one inventory throughout, so only the script book is
        // refreshed, silently.
        if (!DreamWorldConfig.get().dreamWorld.preventItemCarryover) {
            ensureCurrentScriptBook(player, false);
            return;
        }
        DreamStateStore store = DreamStateStore.get(server);
        DreamStateStore.DreamPlayerState state = store.getOrCreatePlayerState(player.method_5667());
        // Runs before any slot is rewritten; prepareInventorySwap closes the player's open screen.
        prepareInventorySwap(player);
        // Only an entry after an exit saves the real inventory; if the flag is already set, the
        // live inventory is taken to be the Dream one and the stored real copy is left untouched.
        if (!state.mainInventorySaved) {
            // References and portable snapshots are collected from the real inventory first,
            // because readInventory empties every slot.
            List<class_1799> references = referenceBooks(player);
            List<class_1799> snapshots = SnapshotManager.takePortable(player);
            state.mainInventory = writeInventory(player);
            state.mainInventorySaved = true;
            // A copy is loaded so that later changes to the live inventory cannot alter the stored
            // list.
            readInventory(player, copyList(state.dreamInventory));
            SnapshotManager.restorePortable(player, snapshots);
            DreamMusicVolumeItem.ensureItem(player);
            copyReferenceBooks(player, references);
        }
        // The book is added before the Dream copy is written, so the saved Dream inventory
        // includes it.
        ensureCurrentScriptBook(player, true);
        state.dreamInventory = writeInventory(player);
        store.method_80();
    }

    public static void onExitDream(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        DreamStateStore store = DreamStateStore.get(server);
        DreamStateStore.DreamPlayerState state = store.getOrCreatePlayerState(player.method_5667());
        prepareInventorySwap(player);
        if (DreamWorldConfig.get().dreamWorld.preventItemCarryover) {
            // With no saved real inventory, exiting leaves the current items in place instead of
            // loading an empty list.
            if (state.mainInventorySaved) {
                List<class_1799> snapshots = SnapshotManager.takePortable(player);
                // The Dream inventory is stored before the swap so the next entry resumes it.
                state.dreamInventory = writeInventory(player);
                readInventory(player, copyList(state.mainInventory));
                SnapshotManager.restorePortable(player, snapshots);
                DreamMusicVolumeItem.ensureItem(player);
                // Reset so the next entry saves the real inventory afresh.
                state.mainInventory = new class_2499();
                state.mainInventorySaved = false;
            }
        } else if (DreamWorldConfig.get().dreamWorld.clearTrialItemsOnExit) {
            clearDreamItems(player);
        }
        store.method_80();
    }

    /** During a Dream, preserve the Dream inventory without replacing the real one. */
    public static void saveDreamInventoryOnly(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // Outside a Dream the live inventory is the real one, so it must not be saved as the Dream
        // copy.
        if (server == null || !DreamTeleportManager.isInDream(player)) return;
        DreamStateStore store = DreamStateStore.get(server);
        prepareInventorySwap(player);
        store.getOrCreatePlayerState(player.method_5667()).dreamInventory = writeInventory(player);
        store.method_80();
    }

    public static void clearDreamItems(class_3222 player) {
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) if (isDreamItem(inv.method_5438(i))) inv.method_5447(i, class_1799.field_8037);
        player.field_7498.method_7623();
    }

    public static boolean isDreamItem(class_1799 stack) {
        // Matches anywhere in the displayed name, so "[Dream] Rod" and "Old [Dream] Map" both
        // count; null and empty stacks do not.
        return stack != null && !stack.method_7960() && stack.method_7964().getString().contains(DREAM_ITEM_MARKER);
    }

    private static class_2499 writeInventory(class_3222 player) {
        class_2499 out = new class_2499();
        player.method_31548().method_7384(out);
        return out;
    }

    private static void readInventory(class_3222 player, class_2499 data) {
        class_1661 inv = player.method_31548();
        // Every slot is emptied first and a null list loads as empty, so the result holds only
        // what data lists.
        for (int i = 0; i < inv.method_5439(); i++) inv.method_5447(i, class_1799.field_8037);
        inv.method_7397(data == null ? new class_2499() : data);
        inv.method_5431();
        player.field_7498.method_7623();
    }

    private static void prepareInventorySwap(class_3222 player) {
        player.method_7346();
    }

    private static class_2499 copyList(class_2499 source) {
        class_2499 copy = new class_2499();
        // Each entry is copied with method_10707, so the result shares no entries with source; a
        // null source gives an empty list.
        if (source != null) for (class_2520 entry : source) copy.add(entry.method_10707());
        return copy;
    }

    private static List<class_1799> referenceBooks(class_3222 player) {
        List<class_1799> out = new ArrayList<>();
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            // Only non-Dream stacks of the book item type are considered.
            if (!stack.method_31574(class_1802.field_8360) || isDreamItem(stack)) continue;
            class_9302 content = stack.method_57824(class_9334.field_49606);
            // Vote books are left out; each remaining book is copied with count 1.
            if (content != null && !"Script Vote".equals(content.comp_2420())
                    && !"Script Vote Preview".equals(content.comp_2420())) out.add(stack.method_46651(1));
        }
        return out;
    }

    private static void copyReferenceBooks(class_3222 player, List<class_1799> books) {
        class_1661 inv = player.method_31548();
        boolean full = false;
        for (class_1799 book : books) {
            boolean found = false;
            // A book already present with equal item and components is skipped, so repeated
            // entries do not duplicate it.
            for (int i = 0; i < inv.method_5439(); i++) if (class_1799.method_31577(inv.method_5438(i), book)) { found = true; break; }
            // A failed insert sets full but the loop goes on, so the warning is sent once after
            // all books are tried.
            if (!found && (inv.method_7376() < 0 || !inv.method_7394(book.method_7972()))) full = true;
        }
        if (full) player.method_7353(class_2561.method_43470("Dream inventory is full. Original reference books are safe in your real-world inventory; free a slot and use /clockscript for the current script.").method_27692(class_124.field_1054), false);
        inv.method_5431();
        player.field_7498.method_7623();
    }

    public static boolean isCurrentScript(class_1799 stack) {
        // Recognised either by the fixed name "clock.script-book" or by the SCRIPT_MARKER flag.
        if (stack == null || !stack.method_31574(class_1802.field_8360)) return false;
        class_2561 title = stack.method_57824(class_9334.field_50239);
        if (title != null && "clock.script-book".equals(title.getString())) return true;
        return stack.method_57825(class_9334.field_49628, class_9279.field_49302)
                .method_57461().method_10577(SCRIPT_MARKER);
    }

    private static class_1799 buildCurrentScript(MinecraftServer server) {
        // Three sources are tried in turn: a book built from the enabled roles, the book
        // components kept in the clock:script storage entry, and then the active saved script.
        class_2487 script = server.method_22827().method_22546(class_2960.method_60655("clock", "script"));
        // The components are copied with method_10553, so removing item_name below leaves the
        // storage entry intact.
        class_2487 components = script.method_10562("book").method_10562("components").method_10553();
        class_1799 book = class_1799.field_8037;
        List<String> enabled = RoleStorage.enabledRoleIds(server);
        // First choice: the enabled roles, titled after the active saved script, or "Current
        // Script" when none is active.
        if (!enabled.isEmpty()) {
            ScriptLibraryState library = ScriptLibraryState.get(server);
            ScriptLibraryState.SavedScript saved = library.get(library.activeScriptName());
            ScriptLibraryState.SavedScript view = new ScriptLibraryState.SavedScript();
            view.name = saved == null ? "Current Script" : saved.name;
            view.title = saved == null ? "Current Script" : saved.displayName();
            view.roles.addAll(enabled);
            book = ScriptBooks.buildScriptBook(view, server);
        }
        // Second choice, only when the first gave nothing and storage holds written_book_content.
        if (book.method_7960() && components.method_10573("minecraft:written_book_content", class_2520.field_33260)) {
            components.method_10551("minecraft:item_name");
            class_2487 encoded = new class_2487();
            encoded.method_10582("id", "minecraft:written_book");
            encoded.method_10569("count", 1);
            encoded.method_10566("components", components);
            book = class_1799.method_57360(server.method_30611(), encoded).orElse(class_1799.field_8037);
        }
        if (book.method_7960()) {
            ScriptLibraryState library = ScriptLibraryState.get(server);
            ScriptLibraryState.SavedScript active = library.get(library.activeScriptName());
            if (active == null) {
                List<String> roles = RoleStorage.enabledRoleIds(server);
                // No active script and no enabled roles: nothing can be built and callers receive
                // an empty stack.
                if (roles.isEmpty()) return class_1799.field_8037;
                active = new ScriptLibraryState.SavedScript();
                active.name = "Current Script";
                active.roles.addAll(roles);
            }
            book = ScriptBooks.buildScriptBook(active, server);
        }
        // Every returned book gets this name and the marker below, which is what isCurrentScript
        // matches.
        book.method_57379(class_9334.field_50239, class_2561.method_43470("clock.script-book"));
        if (!book.method_57826(class_9334.field_49631)) book.method_57379(class_9334.field_49631, class_2561.method_43470("Script"));
        // Any existing data in this component is kept and the marker is added to it.
        class_2487 marker = book.method_57825(class_9334.field_49628, class_9279.field_49302)
                .method_57461();
        marker.method_10556(SCRIPT_MARKER, true);
        book.method_57379(class_9334.field_49628, class_9279.method_57456(marker));
        return book;
    }

    public static boolean ensureCurrentScriptBook(class_3222 player, boolean notify) {
        if (player == null || player.method_5682() == null) return false;
        class_1799 book = buildCurrentScript(player.method_5682());
        if (book.method_7960()) return false;
        class_1661 inv = player.method_31548();
        // Only the first matching slot is replaced, and the method returns there.
        for (int i = 0; i < inv.method_5439(); i++) {
            if (isCurrentScript(inv.method_5438(i))) {
                inv.method_5447(i, book);
                inv.method_5431();
                player.field_7498.method_7623();
                return true;
            }
        }
        // A negative index means no free slot; nothing is removed to make room.
        int empty = inv.method_7376();
        if (empty < 0) {
            if (notify) player.method_7353(class_2561.method_43470("Free one inventory slot, then use /clockscript to receive the current script. No items were removed.").method_27692(class_124.field_1054), false);
            return false;
        }
        inv.method_5447(empty, book);
        inv.method_5431();
        player.field_7498.method_7623();
        return true;
    }
}
