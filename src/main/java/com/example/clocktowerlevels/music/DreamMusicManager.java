/*
 * Holds the last reported volume per player UUID in memory only; each report replaces the earlier
 * one and nothing here removes entries, so a value lasts until the process ends.
 */
package com.example.clocktowerlevels.music;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.class_3532;

/** The music volume each player's client reported, 100 until one is reported. */
public final class DreamMusicManager {
    private static final Map<UUID, Integer> reported = new ConcurrentHashMap<>();

    private DreamMusicManager() {}

    public static int clientVolumePercent(class_3222 player) {
        // Looked up by UUID rather than by player object, so a value reported before a rejoin
        // still applies.
        return reported.getOrDefault(player.method_5667(), 100);
    }

    public static void setReportedClientVolume(class_3222 player, int percent) {
        reported.put(player.method_5667(), class_3532.method_15340(percent, 0, 100));
    }
}
