/*
 * Loads settings on the first get and keeps that one instance for the rest of the process, so
 * later file edits aren't picked up.
 */
package com.example.clocktowerlevels.dream.config;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Read once from clocktower_levels.json in the config folder; every setting defaults to on. */
public final class DreamWorldConfig {
    private static DreamWorldConfig instance;

    public DreamWorld dreamWorld = new DreamWorld();

    public static final class DreamWorld {
        public boolean preventItemCarryover = true;
        public boolean clearTrialItemsOnExit = true;
    }

    public static DreamWorldConfig get() {
        if (instance == null) {
            Path file = FabricLoader.getInstance().getConfigDir().resolve("clocktower_levels.json");
            try (Reader reader = Files.newBufferedReader(file)) {
                // Fields missing from the JSON keep their initial true: {"dreamWorld":
                // {"preventItemCarryover": false}} still leaves clearTrialItemsOnExit on.
                instance = new Gson().fromJson(reader, DreamWorldConfig.class);
            } catch (IOException e) {
                // A missing or unreadable file falls back to all defaults.
                instance = new DreamWorldConfig();
            }
        }
        return instance;
    }
}
