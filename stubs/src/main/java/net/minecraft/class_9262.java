package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's RawFilteredPair. */
public record class_9262<T>(T raw, Optional<T> filtered) {
	public static <T> class_9262<T> method_57137(T raw) { return new class_9262<>(raw, Optional.empty()); }
}
