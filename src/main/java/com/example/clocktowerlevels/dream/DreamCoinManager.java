/*
 * Keeps one int balance per player, keyed by the UUID's string form in clock:dream_coins; get only
 * reads, while add writes the whole storage value back.
 */
package com.example.clocktowerlevels.dream;

import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

/** Dream Coin balances in command storage clock:dream_coins, by player UUID. */
public final class DreamCoinManager {
    private static final class_2960 STORAGE = class_2960.method_60655("clock", "dream_coins");

    private DreamCoinManager() {}

    public static int get(MinecraftServer server, UUID player) {
        return server.method_22827().method_22546(STORAGE).method_10550(player.toString());
    }

    public static void add(MinecraftServer server, UUID player, int amount) {
        class_2487 coins = server.method_22827().method_22546(STORAGE).method_10553();
        // Adds amount to the current value, so a negative amount subtracts: balance 5 with add(-2)
        // stores 3.
        coins.method_10569(player.toString(), coins.method_10550(player.toString()) + amount);
        server.method_22827().method_22547(STORAGE, coins);
    }
}
