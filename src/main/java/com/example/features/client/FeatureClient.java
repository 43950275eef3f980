/*
 * Holds presentation state that the server pushes to the client and exposes it through static
 * getters. register installs two payload receivers and a disconnect hook. The PRESENTATION
 * receiver replaces the ghost set, the organ flag and the epoch, then closes an open
 * SnapshotScreen whose epoch no longer matches. The SNAPSHOT receiver opens a SnapshotScreen only
 * when the snapshot's epoch equals the stored one. Both receivers defer their work through
 * ctx.client().execute instead of running it inside the network callback, and DISCONNECT puts
 * every field back to its starting value.
 */
package com.example.features.client;

import com.example.features.FeatureNetworking;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2520;
import net.minecraft.class_2561;

/** Applies server-sent presentation state on the client. */
public final class FeatureClient {
    /**
     * Replaced as a whole by an immutable copy on each PRESENTATION payload, so isGhost never
     * reads a set that is still being filled; it is empty until the first payload and after a
     * disconnect.
     */
    private static Set<UUID> ghosts = Set.of();
    private static boolean organ;
    /**
     * Starts empty and is reset to empty on disconnect; incoming snapshots open only when their
     * own epoch equals this value.
     */
    private static String epoch = "";

    private FeatureClient() {
    }

    public static boolean isGhost(UUID id) {
        return ghosts.contains(id);
    }

    public static boolean organEnabled() {
        return organ;
    }

    public static String epoch() {
        return epoch;
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(FeatureNetworking.PRESENTATION, (payload, ctx) -> ctx.client().execute(() -> {
            var data = payload.data();
            Set<UUID> next = new HashSet<>();
            var list = data.method_10554("ghosts", class_2520.field_33258);
            for (int i = 0; i < list.size(); i++) {
                // Entries that do not parse as UUIDs are skipped one at a time, so one bad entry
                // does not throw away the rest of the list.
                try {
                    next.add(UUID.fromString(list.method_10608(i)));
                } catch (IllegalArgumentException ignored) {}
            }
            ghosts = Set.copyOf(next);
            organ = data.method_10577("organ");
            epoch = data.method_10558("epoch");
            var current = ctx.client().field_1755;
            // Close an open snapshot that belongs to a different game.
            if (current instanceof SnapshotScreen screen && !screen.epoch().equals(epoch)) {
                ctx.client().method_1507(null);
                if (ctx.client().field_1724 != null) {
                    ctx.client().field_1724.method_7353(class_2561.method_43470(
                            "The game has ended. This Grimoire Snapshot has expired."), false);
                }
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(FeatureNetworking.SNAPSHOT, (payload, ctx) -> ctx.client().execute(() -> {
            // Only open snapshots taken in the current game.
            if (payload.data().method_10558("epoch").equals(epoch)) {
                ctx.client().method_1507(new SnapshotScreen(payload.data()));
            }
        }));
        // Clearing here stops ghost marks and the epoch from one connection carrying over into the
        // next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ghosts = Set.of();
            organ = false;
            epoch = "";
        });
    }
}
