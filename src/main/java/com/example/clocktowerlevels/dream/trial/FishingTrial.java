package com.example.clocktowerlevels.dream.trial;

import net.minecraft.class_3222;

public final class FishingTrial {
    private FishingTrial() {}

    /** Ends the player's fishing: a bobber they have out is removed. */
    public static void cancel(class_3222 player) {
        // Does nothing when the player has no bobber out.
        if (player.field_7513 != null) player.field_7513.method_31472();
    }
}
