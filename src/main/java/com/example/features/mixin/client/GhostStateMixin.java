/*
 * Adds a per-instance ghost flag to class_10042 and exposes it through GhostRenderState, so code
 * can cast any state to that interface to set and read it.
 */
package com.example.features.mixin.client;

import com.example.features.client.GhostRenderState;

import net.minecraft.class_10042;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10042.class)
public abstract class GhostStateMixin implements GhostRenderState {
	@Unique private boolean clocktower$ghost;

	@Override public boolean clocktower$isGhost() { return clocktower$ghost; }
	@Override public void clocktower$setGhost(boolean ghost) { clocktower$ghost = ghost; }
}
