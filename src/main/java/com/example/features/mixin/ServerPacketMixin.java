/*
 * Hooks sendPacket on class_8609 and acts only when the instance is a class_3244 whose player's
 * server has an organ voting projection. Before sending, a class_2626 whose position
 * OrganVotingManager projects to a different state is cancelled and resent with the projected
 * state. A class_2637 that touches any projected position is cancelled and resent as one
 * class_2626 per entry. Some class_2616 animations are dropped for non-Storytellers while voting
 * is enabled. After a class_2672 goes out, OrganVotingManager.afterChunk receives the values of
 * method_11523 and method_11524.
 */
package com.example.features.mixin;

import com.example.features.ClocktowerFeatures;
import com.example.features.OrganVotingManager;

import net.minecraft.class_2596;
import net.minecraft.class_2616;
import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8609;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Rewrites outgoing block and animation packets while organ voting projections are active. */
@Mixin(class_8609.class)
public abstract class ServerPacketMixin {
    @Inject(method = "sendPacket", at = @At("HEAD"), cancellable = true)
    private void clocktower$project(class_2596<?> packet, CallbackInfo ci) {
        // Only a class_3244 gives a player to project for; packets sent from any other instance
        // pass through unchanged.
        if (!((Object) this instanceof class_3244 handler)) return;
        class_3222 viewer = handler.field_14140;
        if (viewer.method_5682() == null || !OrganVotingManager.hasProjection(viewer.method_5682())) return;
        if (packet instanceof class_2626 update) {
            class_2680 projected = OrganVotingManager.projection(viewer, update.method_11309());
            // Because of the inequality check, a resent packet that already carries the projected
            // state passes through unchanged if it reaches this hook again.
            if (projected != null && !projected.equals(update.method_11308())) {
                ci.cancel();
                handler.method_14364(new class_2626(update.method_11309(), projected));
            }
        } else if (packet instanceof class_2637 delta) {
            // A one-element array, because the lambda may only write to an effectively final
            // local.
            boolean[] touches = {false};
            delta.method_30621((pos, state) -> { if (OrganVotingManager.projection(viewer, pos) != null) touches[0] = true; });
            if (touches[0]) {
                ci.cancel();
                // Each entry is resent with its original state; projected entries are rewritten
                // only if their new packet reaches the class_2626 branch above.
                delta.method_30621((pos, state) -> handler.method_14364(new class_2626(pos.method_10062(), state)));
            }
        } else if (packet instanceof class_2616 animation
                && OrganVotingManager.enabled(viewer.method_5682())
                && !ClocktowerFeatures.isStoryteller(viewer)
                && (animation.method_11267() == class_2616.field_33295 || animation.method_11267() == class_2616.field_33298)) {
            // Hide arm-swing animations from everyone but the Storyteller while organ voting is on.
            ci.cancel();
        }
    }

    @Inject(method = "sendPacket", at = @At("TAIL"))
    private void clocktower$afterChunk(class_2596<?> packet, CallbackInfo ci) {
        if ((Object) this instanceof class_3244 handler && packet instanceof class_2672 chunk
                && handler.field_14140.method_5682() != null
                && OrganVotingManager.hasProjection(handler.field_14140.method_5682())) {
            OrganVotingManager.afterChunk(handler.field_14140, chunk.method_11523(), chunk.method_11524());
        }
    }
}
