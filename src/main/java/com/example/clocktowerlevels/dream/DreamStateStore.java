/*
 * Saves, for each player UUID, a flag for whether the real inventory is saved plus two item lists,
 * the real one and the Dream one, in the overworld's data under the name clocktower_dream. get
 * returns that shared store, built through TYPE from the no-argument constructor or read. Callers
 * change the returned DreamPlayerState objects in place, and method_75 writes every entry back
 * using the keys read looks for.
 */
package com.example.clocktowerlevels.dream;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/** Each player's saved real inventory and Dream inventory, kept with the overworld. */
public final class DreamStateStore extends class_18 {
    private static final class_18.class_8645<DreamStateStore> TYPE = new class_18.class_8645<>(DreamStateStore::new, DreamStateStore::read, null);
    private final Map<UUID, DreamPlayerState> players = new HashMap<>();

    public static DreamStateStore get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, "clocktower_dream");
    }

    public DreamPlayerState getOrCreatePlayerState(UUID id) {
        // Creates and keeps an empty state on first lookup, so the next save writes an entry for
        // that UUID even if nothing was changed.
        return players.computeIfAbsent(id, k -> new DreamPlayerState());
    }

    public static final class DreamPlayerState {
        public boolean mainInventorySaved;
        public class_2499 mainInventory = new class_2499();
        public class_2499 dreamInventory = new class_2499();
    }

    private static DreamStateStore read(class_2487 nbt, class_7225.class_7874 registries) {
        DreamStateStore store = new DreamStateStore();
        for (String id : nbt.method_10541()) {
            class_2487 saved = nbt.method_10562(id);
            // Each top-level key must be a UUID string; any other key makes UUID.fromString throw.
            DreamPlayerState state = store.getOrCreatePlayerState(UUID.fromString(id));
            state.mainInventorySaved = saved.method_10577("main_saved");
            state.mainInventory = saved.method_10554("main", class_2520.field_33260);
            state.dreamInventory = saved.method_10554("dream", class_2520.field_33260);
        }
        return store;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        players.forEach((id, state) -> {
            class_2487 saved = new class_2487();
            saved.method_10556("main_saved", state.mainInventorySaved);
            saved.method_10566("main", state.mainInventory.method_10707());
            saved.method_10566("dream", state.dreamInventory.method_10707());
            nbt.method_10566(id.toString(), saved);
        });
        return nbt;
    }
}
