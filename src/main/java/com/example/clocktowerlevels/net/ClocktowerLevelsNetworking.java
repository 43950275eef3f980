/*
 * Declares three custom payloads, each pairing an id under clocktower_levels with a codec. Dream
 * HUD text and a request to open the music volume screen go from server to client, and the chosen
 * volume comes back from client to server. The send helpers check canSend first, so a client that
 * hasn't announced a payload just receives nothing.
 */
package com.example.clocktowerlevels.net;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClocktowerLevelsNetworking {
    private ClocktowerLevelsNetworking() {}

    /**
     * An id names the channel, so client and server must use the same string for each payload.
     */
    public static final class_8710.class_9154<DreamHud> S2C_DREAM_HUD = new class_8710.class_9154<>(class_2960.method_60655("clocktower_levels", "dream_hud"));
    public static final class_8710.class_9154<MusicVolumeScreen> S2C_MUSIC_VOLUME_SCREEN = new class_8710.class_9154<>(class_2960.method_60655("clocktower_levels", "music_volume_screen"));
    public static final class_8710.class_9154<MusicVolume> C2S_MUSIC_VOLUME = new class_8710.class_9154<>(class_2960.method_60655("clocktower_levels", "music_volume"));

    public static void register() {
        PayloadTypeRegistry.playS2C().register(S2C_DREAM_HUD, DreamHud.CODEC);
        PayloadTypeRegistry.playS2C().register(S2C_MUSIC_VOLUME_SCREEN, MusicVolumeScreen.CODEC);
        PayloadTypeRegistry.playC2S().register(C2S_MUSIC_VOLUME, MusicVolume.CODEC);
    }

    public static void sendDreamHud(class_3222 player, String text, int ticks) {
        // If canSend is false the text is dropped without any error or retry.
        if (ServerPlayNetworking.canSend(player, S2C_DREAM_HUD)) ServerPlayNetworking.send(player, new DreamHud(text, ticks));
    }

    public static void sendMusicVolumeScreen(class_3222 player, int percent) {
        if (ServerPlayNetworking.canSend(player, S2C_MUSIC_VOLUME_SCREEN)) ServerPlayNetworking.send(player, new MusicVolumeScreen(percent));
    }

    /** Dream HUD text, shown for the given number of ticks. */
    public record DreamHud(String text, int ticks) implements class_8710 {
        public static final class_9139<class_9129, DreamHud> CODEC = new class_9139<class_9129, DreamHud>() {
            @Override
            public DreamHud decode(class_9129 b) { return new DreamHud(b.method_10800(256), b.method_10816()); }

            @Override
            public void encode(class_9129 b, DreamHud p) { b.method_10788(p.text, 256); b.method_10804(p.ticks); }
        };
        /**
         * Returns S2C_DREAM_HUD, the same id register pairs with CODEC, so each record carries its
         * own type.
         */
        public class_8710.class_9154<? extends class_8710> method_56479() { return S2C_DREAM_HUD; }
    }

    /** Opens the client's music volume screen at the given percent. */
    public record MusicVolumeScreen(int percent) implements class_8710 {
        public static final class_9139<class_9129, MusicVolumeScreen> CODEC = new class_9139<class_9129, MusicVolumeScreen>() {
            @Override
            public MusicVolumeScreen decode(class_9129 b) { return new MusicVolumeScreen(b.method_10816()); }

            @Override
            public void encode(class_9129 b, MusicVolumeScreen p) { b.method_10804(p.percent); }
        };
        public class_8710.class_9154<? extends class_8710> method_56479() { return S2C_MUSIC_VOLUME_SCREEN; }
    }

    /** The music volume the client reports. */
    public record MusicVolume(int percent) implements class_8710 {
        public static final class_9139<class_9129, MusicVolume> CODEC = new class_9139<class_9129, MusicVolume>() {
            @Override
            public MusicVolume decode(class_9129 b) { return new MusicVolume(b.method_10816()); }

            @Override
            public void encode(class_9129 b, MusicVolume p) { b.method_10804(p.percent); }
        };
        /**
         * The one client-to-server type: register adds it under playC2S, while the other two go
         * under playS2C.
         */
        public class_8710.class_9154<? extends class_8710> method_56479() { return C2S_MUSIC_VOLUME; }
    }
}
