package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource: who runs a command, and with which permission level. */
public class class_2168 {
	private final MinecraftServer server;
	private final class_1297 entity;
	private final int level;

	public class_2168(MinecraftServer server, class_1297 entity, int level) { this.server = server; this.entity = entity; this.level = level; }

	public boolean method_9259(int level) { return this.level >= level; }
	public class_1297 method_9228() { return entity; }
	public MinecraftServer method_9211() { return server; }

	public class_3222 method_9207() throws CommandSyntaxException {
		if (entity instanceof class_3222 player) return player;
		throw new CommandSyntaxException("A player is required to run this command here");
	}

	/**
	 * The broadcast flag is ignored; in the game, true also sends the feedback to other operators
	 * and the log.
	 */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcast) { method_9213(feedback.get()); }

	/** Feedback goes to the player's chat, or to the console. */
	public void method_9213(class_2561 message) {
		if (entity instanceof class_1657 player) player.method_7353(message, false);
		else server.console.add(message.getString());
	}
}
