package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.StandInLoader;

/** Stand-in for Fabric Loader's FabricLoader. */
public interface FabricLoader {
	static FabricLoader getInstance() { return StandInLoader.INSTANCE; }

	/** The config folder: the system property fabric.configDir, else ./config. */
	Path getConfigDir();
}
