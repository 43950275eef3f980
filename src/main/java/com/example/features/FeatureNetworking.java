/*
 * Declares four custom payloads in the "clocktower" namespace: client-to-server Spy and Organ, and
 * server-to-client Snapshot and Presentation. Each is a record with a hand-written codec, and each
 * record's method_56479 returns its matching id. register must run before receivers or sends use
 * these ids. Payloads carrying a compound decode through read, so they never hold null.
 */
package com.example.features;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class FeatureNetworking {
	private FeatureNetworking() {}

	public static final class_8710.class_9154<Spy> SPY = new class_8710.class_9154<>(class_2960.method_60655("clocktower", "spy"));
	public static final class_8710.class_9154<Organ> ORGAN = new class_8710.class_9154<>(class_2960.method_60655("clocktower", "organ"));
	public static final class_8710.class_9154<Snapshot> SNAPSHOT = new class_8710.class_9154<>(class_2960.method_60655("clocktower", "snapshot"));
	public static final class_8710.class_9154<Presentation> PRESENTATION = new class_8710.class_9154<>(class_2960.method_60655("clocktower", "presentation"));

	public static void register() {
		// Direction matters: Spy and Organ are registered as client-to-server, and Snapshot and
		// Presentation as server-to-client.
		PayloadTypeRegistry.playC2S().register(SPY, Spy.CODEC);
		PayloadTypeRegistry.playC2S().register(ORGAN, Organ.CODEC);
		PayloadTypeRegistry.playS2C().register(SNAPSHOT, Snapshot.CODEC);
		PayloadTypeRegistry.playS2C().register(PRESENTATION, Presentation.CODEC);
	}

	/**
	 * Replaces a null compound read from the buffer with an empty one.
	 */
	private static class_2487 read(class_9129 buf) {
		class_2487 nbt = buf.method_10798();
		return nbt == null ? new class_2487() : nbt;
	}

	/**
	 * encode writes the id (capped at 64) then the compound, and decode reads them in the same
	 * order; changing one side alone would misread the buffer.
	 */
	public record Spy(String playerId, class_2487 grimoire) implements class_8710 {
		public static final class_9139<class_9129, Spy> CODEC = new class_9139<class_9129, Spy>() {
			@Override
			public Spy decode(class_9129 b) { return new Spy(b.method_10800(64), read(b)); }

			@Override
			public void encode(class_9129 b, Spy s) { b.method_10788(s.playerId, 64); b.method_10794(s.grimoire); }
		};
		public class_8710.class_9154<? extends class_8710> method_56479() { return SPY; }
	}
	/**
	 * A single boolean; method_52964 on encode must stay paired with readBoolean on decode.
	 */
	public record Organ(boolean enabled) implements class_8710 {
		public static final class_9139<class_9129, Organ> CODEC = new class_9139<class_9129, Organ>() {
			@Override
			public Organ decode(class_9129 b) { return new Organ(b.readBoolean()); }

			@Override
			public void encode(class_9129 b, Organ p) { b.method_52964(p.enabled); }
		};
		public class_8710.class_9154<? extends class_8710> method_56479() { return ORGAN; }
	}
	public record Snapshot(class_2487 data) implements class_8710 {
		public static final class_9139<class_9129, Snapshot> CODEC = new class_9139<class_9129, Snapshot>() {
			@Override
			public Snapshot decode(class_9129 b) { return new Snapshot(read(b)); }

			@Override
			public void encode(class_9129 b, Snapshot s) { b.method_10794(s.data); }
		};
		public class_8710.class_9154<? extends class_8710> method_56479() { return SNAPSHOT; }
	}
	/**
	 * Same wire layout as Snapshot and differs only in its id; ClocktowerFeatures passes each send
	 * its own copy of the compound.
	 */
	public record Presentation(class_2487 data) implements class_8710 {
		public static final class_9139<class_9129, Presentation> CODEC = new class_9139<class_9129, Presentation>() {
			@Override
			public Presentation decode(class_9129 b) { return new Presentation(read(b)); }

			@Override
			public void encode(class_9129 b, Presentation s) { b.method_10794(s.data); }
		};
		public class_8710.class_9154<? extends class_8710> method_56479() { return PRESENTATION; }
	}
}
