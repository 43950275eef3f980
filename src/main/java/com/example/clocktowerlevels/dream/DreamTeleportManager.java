/*
 * Tells whether a player is in the dimension clock:dream by comparing the id of the player's
 * current world with DREAM_WORLD.
 */
package com.example.clocktowerlevels.dream;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class DreamTeleportManager {
    public static final class_2960 DREAM_WORLD = class_2960.method_60655("clock", "dream");

    private DreamTeleportManager() {}

    public static boolean isInDream(class_3222 player) {
        return player.method_37908().method_27983().method_29177().equals(DREAM_WORLD);
    }
}
