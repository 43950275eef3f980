/*
 * Persists named scripts, each with a title and an ordered list of role ids, plus the name of the
 * active script, in the overworld's data under clocktower_scripts. read rebuilds the map from the
 * scripts compound and method_75 writes the same layout back, so both rely on the keys active,
 * scripts, title and roles. A LinkedHashMap keeps scripts in the order read saw them, and
 * method_75 writes them in that order. The shown code only looks scripts up; nothing here adds one
 * or changes active.
 */
package com.example.clocktowerlevels.script;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/** The saved scripts by name and the active one, kept with the overworld. */
public final class ScriptLibraryState extends class_18 {
    private static final class_18.class_8645<ScriptLibraryState> TYPE = new class_18.class_8645<>(ScriptLibraryState::new, ScriptLibraryState::read, null);
    private final Map<String, SavedScript> scripts = new LinkedHashMap<>();
    /**
     * Empty means no active script; read overwrites it with the stored value.
     */
    private String active = "";

    public static ScriptLibraryState get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, "clocktower_scripts");
    }

    public String activeScriptName() { return active; }

    /**
     * Returns null for a name with no saved script.
     */
    public SavedScript get(String name) { return scripts.get(name); }

    public static final class SavedScript {
        public String name = "";
        public String title = "";
        public final List<String> roles = new ArrayList<>();

        /**
         * A blank title falls back to the name: name tb with title "  " shows tb, while a
         * non-blank title shows that title.
         */
        public String displayName() { return title.isBlank() ? name : title; }
    }

    private static ScriptLibraryState read(class_2487 nbt, class_7225.class_7874 registries) {
        ScriptLibraryState library = new ScriptLibraryState();
        library.active = nbt.method_10558("active");
        class_2487 scripts = nbt.method_10562("scripts");
        for (String name : scripts.method_10541()) {
            class_2487 saved = scripts.method_10562(name);
            SavedScript script = new SavedScript();
            // The name is the map key, not a stored field, which is why method_75 writes no name
            // inside the entry.
            script.name = name;
            script.title = saved.method_10558("title");
            class_2499 roles = saved.method_10554("roles", class_2520.field_33258);
            for (int i = 0; i < roles.size(); i++) script.roles.add(roles.method_10608(i));
            library.scripts.put(name, script);
        }
        return library;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2487 scripts = new class_2487();
        this.scripts.forEach((name, script) -> {
            class_2487 saved = new class_2487();
            saved.method_10582("title", script.title);
            class_2499 roles = new class_2499();
            for (String role : script.roles) roles.add(class_2519.method_23256(role));
            saved.method_10566("roles", roles);
            scripts.method_10566(name, saved);
        });
        nbt.method_10582("active", active);
        nbt.method_10566("scripts", scripts);
        return nbt;
    }
}
