package com.example.features.client;

/** Render-state flag marking an entity as a ghost. */
public interface GhostRenderState {
    /**
     * Prefixed name avoids clashes with other mods mixing into the same render state.
     */
    boolean clocktower$isGhost();

    void clocktower$setGhost(boolean ghost);
}
