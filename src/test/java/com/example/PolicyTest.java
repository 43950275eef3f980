/*
 * Checks MusicPlaybackPolicy.allowed on single argument combinations, and that
 * FeaturePolicy.usesGhostAppearance answers false for null.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.clocktowerlevels.music.MusicPlaybackPolicy;
import com.example.features.FeaturePolicy;

import org.junit.jupiter.api.Test;

/** The policy rules: FeaturePolicy and MusicPlaybackPolicy. */
class PolicyTest {
	/** FeaturePolicy's rules are played through in the other features' tests. */
	@Test
	void musicPlaysOnlyForListenersInTheLobbyOrToDreamersAtNight() {
		assertFalse(FeaturePolicy.usesGhostAppearance(null));
		// A final 0 is refused even with both flags true.
		assertFalse(MusicPlaybackPolicy.allowed(true, true, 3, 0));
		assertTrue(MusicPlaybackPolicy.allowed(true, false, 0, 1));
		// With the first flag false and the second true, the third argument decides: 1 allows, 0
		// refuses.
		assertTrue(MusicPlaybackPolicy.allowed(false, true, 1, 1));
		assertFalse(MusicPlaybackPolicy.allowed(false, true, 0, 1));
		assertFalse(MusicPlaybackPolicy.allowed(false, false, 2, 1));
	}
}
