package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.loader.impl.StandInLoader;

/** Stand-in for Minecraft's MinecraftClient: a player, the current screen on a 480x300 (scaled) window, and rendering it into an image. */
public class class_310 {
	public class_437 field_1755;
	public final class_746 field_1724;
	public final class_327 field_1772 = new class_327();
	public final int width = 480, height = 300;

	public class_310(class_746 player) {
		StandInLoader.startClient();
		field_1724 = player;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) screen.method_25423(this, width, height);
	}

	/**
	 * Runs at once; Minecraft queues tasks sent from other threads.
	 */
	public void execute(Runnable task) { task.run(); }

	/** Draws the current screen; with a path, also saves it as a PNG. */
	public class_332 render(Path png) throws IOException {
		class_332 ctx = new class_332(width, height);
		if (field_1755 != null) field_1755.method_25394(ctx, 0, 0, 0);
		if (png != null) {
			Files.createDirectories(png.toAbsolutePath().getParent());
			ImageIO.write(ctx.image, "png", png.toFile());
		}
		return ctx;
	}
}
