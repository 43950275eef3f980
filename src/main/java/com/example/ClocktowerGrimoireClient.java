/*
 * Client entry point: on client start-up it only calls FeatureClient.register.
 */
package com.example;

import com.example.features.client.FeatureClient;

import net.fabricmc.api.ClientModInitializer;

public final class ClocktowerGrimoireClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		FeatureClient.register();
	}
}
