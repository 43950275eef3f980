package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for Fabric Loader, as a Java agent: at JVM start it reads every fabric.mod.json on the
 * class path, hands their mixin configs to the real Mixin library and has it transform the game's
 * classes as they load. The stand-in game calls startServer and startClient, which run the mods'
 * main and client entrypoints once per JVM.
 */
public final class StandInLoader implements FabricLoader {
	public static final StandInLoader INSTANCE = new StandInLoader();
	private static final List<JsonObject> mods = new ArrayList<>();
	private static boolean mainDone, clientDone;

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		System.setProperty("mixin.service", StandInMixinService.class.getName());
		MixinBootstrap.init();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				mods.add(mod);
				// Each mixins entry is read as a string, whereas Fabric Loader also accepts
				// objects that name a config and an environment.
				if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || !name.startsWith("net/minecraft/")) return null;
				try {
					return StandInMixinService.transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					t.printStackTrace();
					throw t;
				}
			}
		});
	}

	private static List<Object> entrypoints(String kind) {
		List<Object> out = new ArrayList<>();
		try {
			for (JsonObject mod : mods) {
				JsonObject all = mod.getAsJsonObject("entrypoints");
				// Only plain class-name strings with a public no-arg constructor work here,
				// whereas Fabric Loader also accepts object entries with an adapter and
				// Class::member references.
				if (all != null && all.has(kind)) for (JsonElement e : all.getAsJsonArray(kind)) out.add(Class.forName(e.getAsString()).getConstructor().newInstance());
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	public static synchronized void startServer() {
		if (mainDone) return;
		mainDone = true;
		for (Object e : entrypoints("main")) ((ModInitializer) e).onInitialize();
	}

	public static synchronized void startClient() {
		startServer();
		if (clientDone) return;
		clientDone = true;
		for (Object e : entrypoints("client")) ((ClientModInitializer) e).onInitializeClient();
	}

	@Override public Path getConfigDir() { return Path.of(System.getProperty("fabric.configDir", "config")); }
}
