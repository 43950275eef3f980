/*
 * Manages Spy "Grimoire Snapshot" items. A storyteller freezes a copy of the grimoire for one
 * seated player, and that copy is kept in server storage under a random id. The item itself
 * carries only that id as its marker token. Each entry records the recipient, creator, current
 * holder, a restore flag and the epoch it was made in; the read and drop checks pass these facts
 * to FeaturePolicy. Pickup, drop, blocked-drop and portable take/restore calls move the holder and
 * restore fields. tick removes rejected or duplicate items from online players and re-issues items
 * to holders who lack them, while expireAll starts a new epoch with no entries.
 */
package com.example.features;

import com.example.ClocktowerGrimoireMod;
import com.example.clocktowerlevels.game.flow.GamePhase;
import com.example.clocktowerlevels.game.flow.GameState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class SnapshotManager {
    /**
     * Key for the single stored compound that holds "epoch" and "entries"; every read and write
     * below goes through it.
     */
    public static final class_2960 STORAGE = class_2960.method_60655("clocktower_grimoire", "snapshots");
    /**
     * Custom-data key on the item whose value is the entry id, read back by token.
     */
    private static final String MARKER = "clocktower_snapshot";
    private SnapshotManager() {}

    /**
     * Only the marker decides this, not the item type, so any stack with a non-blank token counts
     * as a snapshot.
     */
    public static boolean isSnapshot(class_1799 stack) { return stack != null && !stack.method_7960() && !token(stack).isBlank(); }
    /**
     * Null and empty stacks give "", so contains and tick can call this on any slot.
     */
    public static String token(class_1799 stack) { return stack == null || stack.method_7960() ? "" : stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461().method_10558(MARKER); }
    private static class_2487 root(MinecraftServer server) { return server.method_22827().method_22546(STORAGE).method_10553(); }
    private static void save(MinecraftServer server, class_2487 root) { server.method_22827().method_22547(STORAGE, root); }
    public static String epoch(MinecraftServer server) { return server.method_22827().method_22546(STORAGE).method_10558("epoch"); }
    private static class_2487 entry(MinecraftServer server, String token) { return server.method_22827().method_22546(STORAGE).method_10562("entries").method_10562(token).method_10553(); }
    /**
     * Reads the current root, replaces one entry and saves the whole root back, so the epoch and
     * the other entries stay as stored.
     */
    private static void put(MinecraftServer server, String token, class_2487 entry) { class_2487 root = root(server); class_2487 entries = root.method_10562("entries"); entries.method_10566(token, entry); root.method_10566("entries", entries); save(server, root); }

    /**
     * Only server players with a server can read. The entry is looked up by the stack's token, and
     * three facts go to FeaturePolicy: whether the entry has content, whether the player is a
     * storyteller, and whether the stored recipient UUID equals the player's.
     */
    public static boolean mayRead(class_1657 player, class_1799 stack) {
        if (!(player instanceof class_3222 p) || p.method_5682() == null) return false;
        class_2487 entry = p.method_5682().method_22827().method_22546(STORAGE).method_10562("entries").method_10562(token(stack));
        return FeaturePolicy.mayReadSnapshot(!entry.method_33133(), ClocktowerFeatures.isStoryteller(p), entry.method_10558("recipient").equals(p.method_5667().toString()));
    }

    /**
     * Entry state is not consulted here; only snapshot status and storyteller role matter.
     */
    public static boolean mayDrop(class_1657 player, class_1799 stack) { return FeaturePolicy.mayDropSnapshot(isSnapshot(stack), ClocktowerFeatures.isStoryteller(player)); }

    /**
     * Guards run in order, and some of them return without a message: storyteller role, PLAYING
     * phase, seat id format, an online recipient, a free slot, a non-empty "players" compound, and
     * the 128-entry cap.
     */
    public static void create(class_3222 storyteller, String playerId, class_2487 updated) {
        MinecraftServer server = storyteller.method_5682(); if (server == null || !ClocktowerFeatures.isStoryteller(storyteller)) return;
        if (GameState.get().phase() != GamePhase.PLAYING) { storyteller.method_7353(class_2561.method_43470("Spy snapshots can be created during a game."), false); return; }
        // "player" plus a number without a leading zero: "player12" passes, while "player0" and
        // "player07" are rejected.
        if (playerId == null || !playerId.matches("player[1-9][0-9]*")) return;
        // The recipient is the first online player whose method_5752 set contains "clock." plus
        // the seat id, e.g. "clock.player3".
        class_3222 recipient = server.method_3760().method_14571().stream().filter(p -> p.method_5752().contains("clock." + playerId)).findFirst().orElse(null);
        if (recipient == null) { storyteller.method_7353(class_2561.method_43470("Select an online seated player for the Spy snapshot."), false); return; }
        // Checked before anything is stored, so a full inventory leaves storage untouched, as the
        // message says.
        if (storyteller.method_31548().method_7376() < 0) { storyteller.method_7353(class_2561.method_43470("Free one inventory slot before creating a snapshot. Nothing was created."), false); return; }
        if (updated == null || updated.method_10562("players").method_33133()) return;
        // Counts every entry in the store. Only expireAll empties it, which is why the message
        // says no more can be made until game end.
        if (root(server).method_10562("entries").method_10546() >= 128) { storyteller.method_7353(class_2561.method_43470("This game already has 128 snapshots. No more can be created until game end."), false); return; }
        // The random UUID serves as both the entries key and the item token.
        class_2487 frozen = ClocktowerGrimoireMod.captureForSnapshot(server, updated); String id = UUID.randomUUID().toString();
        // The epoch is created on the first snapshot and then stamped onto each entry.
        class_2487 root = root(server); if (root.method_10558("epoch").isBlank()) root.method_10582("epoch", UUID.randomUUID().toString());
        // The holder starts as the storyteller, who must drop the item for the recipient.
        // recipient_name is kept so makeItem can rebuild the lore without the player online.
        class_2487 entry = new class_2487(); entry.method_10566("grimoire", frozen.method_10553()); entry.method_10582("recipient", recipient.method_5667().toString()); entry.method_10582("recipient_name", recipient.method_7334().getName()); entry.method_10582("creator", storyteller.method_5667().toString()); entry.method_10582("holder", storyteller.method_5667().toString()); entry.method_10582("epoch", root.method_10558("epoch")); entry.method_10582("id", id); entry.method_10544("created_tick", server.method_3780());
        class_2487 entries = root.method_10562("entries"); entries.method_10566(id, entry); root.method_10566("entries", entries); save(server, root);
        // The entry is saved before the item is given, so tick never sees a marked item whose
        // entry is missing.
        storyteller.method_31548().method_7394(makeItem(id, entry)); storyteller.field_7512.method_7623();
        storyteller.method_7353(class_2561.method_43470("Grimoire Snapshot created for " + recipient.method_7334().getName() + ". Right-click to check it, then drop it for that player. It expires when the game ends.").method_27692(class_124.field_1076), false);
        ClocktowerFeatures.sendPresentation(storyteller);
    }

    /**
     * Only the MARKER value ties the item to its entry; the name and lore are display text. tick
     * calls this too, so a re-issued item matches the one from create.
     */
    private static class_1799 makeItem(String id, class_2487 entry) {
        class_1799 stack = new class_1799(class_1802.field_8407); class_2487 data = new class_2487(); data.method_10582(MARKER, id);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(data)); stack.method_57379(class_9334.field_50071, 1); stack.method_57379(class_9334.field_49631, class_2561.method_43470("Grimoire Snapshot").method_27692(class_124.field_1076)); stack.method_57379(class_9334.field_49641, true);
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("For: " + entry.method_10558("recipient_name")).method_27692(class_124.field_1080), class_2561.method_43470("Right-click to view. Frozen, read-only.").method_27692(class_124.field_1080), class_2561.method_43470("Expires at game end. Only storytellers may drop.").method_27692(class_124.field_1063))));
        return stack;
    }

    /**
     * Read permission is checked before the client channel, so other players' snapshots never
     * reach the send step. The whole entry, grimoire included, is sent over
     * FeatureNetworking.SNAPSHOT.
     */
    public static void open(class_3222 player, class_1799 stack) {
        if (!mayRead(player, stack)) { player.method_7353(class_2561.method_43470("This snapshot has expired or belongs to another player."), false); return; }
        if (!ServerPlayNetworking.canSend(player, FeatureNetworking.SNAPSHOT)) { player.method_7353(class_2561.method_43470("Install the matching Clocktower mod on this client to view snapshots."), false); return; }
        class_2487 data = entry(player.method_5682(), token(stack)).method_10553(); ClocktowerFeatures.sendPresentation(player); ServerPlayNetworking.send(player, new FeatureNetworking.Snapshot(data));
    }

    /**
     * Only acts once the item is readable and already in the inventory or cursor. Clearing restore
     * means tick re-issues it only if this player is the recipient.
     */
    public static void pickedUp(class_3222 player, class_1799 stack) {
        if (!mayRead(player, stack) || !contains(player, token(stack))) return;
        class_2487 entry = entry(player.method_5682(), token(stack)); entry.method_10582("holder", player.method_5667().toString()); entry.method_10556("restore", false); put(player.method_5682(), token(stack), entry);
    }

    /**
     * A blank holder matches no player in tick, so an item lying on the ground is not re-issued to
     * anyone.
     */
    public static void droppedByStoryteller(class_3222 player, class_1799 stack) {
        if (!isSnapshot(stack) || !ClocktowerFeatures.isStoryteller(player) || player.method_5682() == null) return;
        class_2487 entry = entry(player.method_5682(), token(stack)); if (entry.method_33133()) return;
        entry.method_10582("holder", ""); entry.method_10556("restore", false); put(player.method_5682(), token(stack), entry);
    }

    /**
     * Used when a drop was refused: the player becomes holder with restore set. A copy is added
     * back only if the same id is not already carried, which keeps one item per id.
     */
    public static void returnBlockedDrop(class_3222 player, class_1799 stack) {
        if (player.method_5682() == null) return;
        class_2487 entry = entry(player.method_5682(), token(stack)); if (entry.method_33133() || !mayRead(player, stack)) return;
        entry.method_10582("holder", player.method_5667().toString()); entry.method_10556("restore", true); put(player.method_5682(), token(stack), entry);
        // The if covers only the insert; the menu sync always runs.
        if (!contains(player, token(stack))) player.method_31548().method_7394(stack.method_7972()); player.field_7512.method_7623();
    }

    /**
     * Scans every inventory slot, then the stack held on the cursor of the open menu.
     */
    private static boolean contains(class_3222 player, String id) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) if (id.equals(token(player.method_31548().method_5438(i)))) return true;
        return id.equals(token(player.field_7512.method_34255()));
    }

    /**
     * Empties every snapshot slot. Readable items are copied with count 1 into the list, and their
     * entries get holder and restore set, so tick can re-issue them even if the list is never
     * restored. Unreadable ones are simply dropped.
     */
    public static List<class_1799> takePortable(class_3222 player) {
        List<class_1799> carried = new ArrayList<>();
        for (int i = 0; i < player.method_31548().method_5439(); i++) { class_1799 stack = player.method_31548().method_5438(i); if (!isSnapshot(stack)) continue; if (mayRead(player, stack)) { carried.add(stack.method_46651(1)); class_2487 e = entry(player.method_5682(), token(stack)); e.method_10582("holder", player.method_5667().toString()); e.method_10556("restore", true); put(player.method_5682(), token(stack), e); } player.method_31548().method_5447(i, class_1799.field_8037); }
        return carried;
    }

    public static void restorePortable(class_3222 player, List<class_1799> carried) {
        // Clears any snapshot items first so that only the carried list is re-added, once per id
        // through seen.
        for (int i = 0; i < player.method_31548().method_5439(); i++) if (isSnapshot(player.method_31548().method_5438(i))) player.method_31548().method_5447(i, class_1799.field_8037);
        Set<String> seen = new HashSet<>();
        // A failed insert leaves restore true, so tick gives the item back later once method_7376
        // reports a free slot.
        for (class_1799 stack : carried) { String id = token(stack); if (!seen.add(id) || !mayRead(player, stack)) continue; if (player.method_31548().method_7394(stack.method_46651(1))) { class_2487 e = entry(player.method_5682(), id); e.method_10556("restore", false); put(player.method_5682(), id, e); } else player.method_7353(class_2561.method_43470("Your Grimoire Snapshot is safe. Free an inventory slot to receive it."), false); }
        player.method_31548().method_5431(); player.field_7512.method_7623();
    }

    /**
     * Cursor items are checked before inventory slots, so when an id appears in both places, the
     * cursor copy is kept and the inventory copy is cleared.
     */
    public static void tick(MinecraftServer server) {
        class_2487 entries = server.method_22827().method_22546(STORAGE).method_10562("entries");
        for (class_3222 player : server.method_3760().method_14571()) {
            Set<String> seen = new HashSet<>(); boolean dirty = false;
            // Remove unreadable or duplicate snapshots from the cursor and inventory
            class_1799 cursor = player.field_7512.method_34255(); if (isSnapshot(cursor)) { if (!mayRead(player, cursor)) { player.field_7512.method_34254(class_1799.field_8037); dirty = true; } else seen.add(token(cursor)); }
            for (int i = 0; i < player.method_31548().method_5439(); i++) { class_1799 stack = player.method_31548().method_5438(i); if (!isSnapshot(stack)) continue; if (!mayRead(player, stack) || !seen.add(token(stack))) { player.method_31548().method_5447(i, class_1799.field_8037); dirty = true; } }
            // Give back snapshots this player holds but no longer carries
            for (String id : entries.method_10541()) { class_2487 e = entries.method_10562(id); if (!player.method_5667().toString().equals(e.method_10558("holder"))) continue; boolean recipient = player.method_5667().toString().equals(e.method_10558("recipient")); if ((recipient || e.method_10577("restore")) && !contains(player, id) && player.method_31548().method_7376() >= 0) { player.method_31548().method_7394(makeItem(id, e)); e.method_10556("restore", false); put(server, id, e); dirty = true; } }
            // Inventory marking and menu sync run only when a slot was changed or an item was
            // given.
            if (dirty) { player.method_31548().method_5431(); player.field_7512.method_7623(); }
        }
    }

    /**
     * Discards all entries and gives a new epoch, then runs tick at once so every online player's
     * items are re-checked against the emptied store.
     */
    public static void expireAll(MinecraftServer server) { class_2487 root = new class_2487(); root.method_10582("epoch", UUID.randomUUID().toString()); root.method_10566("entries", new class_2487()); save(server, root); tick(server); }
}
