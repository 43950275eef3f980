package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's CommandDispatcher: literals and arguments matched word by word. */
public class CommandDispatcher<S> {
	private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

	public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

	/**
	 * Each space-split word goes to the first matching child, with no backtracking, whereas
	 * Brigadier parses with a reader and weighs every candidate.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		List<? extends ArgumentBuilder<S, ?>> children = roots;
		ArgumentBuilder<S, ?> node = null;
		Map<String, Object> arguments = new HashMap<>();
		for (String word : input.trim().split(" +")) {
			ArgumentBuilder<S, ?> next = null;
			for (ArgumentBuilder<S, ?> child : children) {
				if (!child.getRequirement().test(source)) continue;
				if (child instanceof LiteralArgumentBuilder<?> literal ? literal.getLiteral().equals(word) : child.parse(word, arguments)) { next = child; break; }
			}
			if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
			node = next;
			children = node.getArguments();
		}
		if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
