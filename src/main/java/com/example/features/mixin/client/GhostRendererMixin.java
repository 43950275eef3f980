/*
 * Hooks the living-entity renderer so that class_1657 entities which FeatureClient.isGhost reports
 * are drawn differently. The update hook runs first and stores a ghost flag on the render state
 * through GhostRenderState. The render-layer and mix-color hooks later read that flag from the
 * same state object and override their results.
 */
package com.example.features.mixin.client;

import com.example.features.client.FeatureClient;
import com.example.features.client.GhostRenderState;

import net.minecraft.class_10042;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_922.class)
public abstract class GhostRendererMixin {
	@Shadow public abstract class_2960 method_3885(class_10042 state);

	@Inject(method = "updateRenderState(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/client/render/entity/state/LivingEntityRenderState;F)V", at = @At("TAIL"))
	private void clocktower$ghostAppearance(class_1309 entity, class_10042 state, float tickDelta, CallbackInfo ci) {
		// The instanceof check short-circuits, so isGhost is asked only about class_1657
		// instances; every other entity is never a ghost.
		boolean ghost = entity instanceof class_1657 && FeatureClient.isGhost(entity.method_5667());
		((GhostRenderState) state).clocktower$setGhost(ghost);
		if (ghost) {
			// The hook runs at TAIL, so these assignments override whatever the original method
			// stored in these fields.
			state.field_53333 = false;
			state.field_53461 = false;
			state.field_53462 = false;
		}
	}

	@Inject(method = "getRenderLayer", at = @At("HEAD"), cancellable = true)
	private void clocktower$translucent(class_10042 state, boolean showBody, boolean translucent, boolean showOutline,
			CallbackInfoReturnable<class_1921> cir) {
		if (((GhostRenderState) state).clocktower$isGhost()) {
			// Setting a return value at HEAD cancels the original lookup and returns a layer built
			// by class_1921.method_23580 from method_3885's result for this state.
			cir.setReturnValue(class_1921.method_23580(method_3885(state)));
		}
	}

	@Inject(method = "getMixColor", at = @At("HEAD"), cancellable = true)
	private void clocktower$ghostOpacity(class_10042 state, CallbackInfoReturnable<Integer> cir) {
		if (((GhostRenderState) state).clocktower$isGhost()) {
			// A fixed value replaces the original result for ghost states; non-ghost states fall
			// through to the original method.
			cir.setReturnValue(0x52FFFFFF);
		}
	}
}
