package com.example.features;

import java.util.Set;

/** Pure policy decisions, independent of Minecraft types. */
public final class FeaturePolicy {
	private FeaturePolicy() {}

	/** Dead players and Storytellers are shown with the ghost appearance. */
	public static boolean usesGhostAppearance(Set<String> commandTags) {
		// clock.storyteller2 counts here too, unlike in ClocktowerFeatures.isStoryteller.
		return commandTags != null && (commandTags.contains("clock.dead") || commandTags.contains("clock.storyteller") || commandTags.contains("clock.storyteller2"));
	}

	/** A snapshot is readable only when valid, and only by a Storyteller or its recipient. */
	public static boolean mayReadSnapshot(boolean valid, boolean storyteller, boolean recipient) {
		return valid && (storyteller || recipient);
	}

	/** Only Storytellers may drop a snapshot; other items may always be dropped. */
	public static boolean mayDropSnapshot(boolean snapshot, boolean storyteller) {
		return !snapshot || storyteller;
	}

	/** Present players may vote while alive, or when dead if their vote is not yet spent. */
	public static boolean ballotEligible(boolean present, boolean dead, boolean spent) {
		// Dead with a spent vote is ineligible. Dead with an unspent vote is eligible. An absent
		// player is never eligible.
		return present && (!dead || !spent);
	}

	/** Only the vote's owner and the Storyteller can see a secret vote. */
	public static boolean seesSecretVote(boolean owner, boolean storyteller) {
		return owner || storyteller;
	}
}
