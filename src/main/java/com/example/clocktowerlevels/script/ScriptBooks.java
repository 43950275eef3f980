/*
 * Makes a written book from a saved script: the title is displayName, and the role ids are cut
 * into pages of up to 14, each page joining its ids with newlines.
 */
package com.example.clocktowerlevels.script;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class ScriptBooks {
    /** A book page holds 14 lines. */
    private static final int ROLES_PER_PAGE = 14;

    private ScriptBooks() {}

    /** A written book titled with the script's display name, its pages listing the role ids. */
    public static class_1799 buildScriptBook(ScriptLibraryState.SavedScript script, MinecraftServer server) {
        List<class_9262<class_2561>> pages = new ArrayList<>();
        // 30 roles make pages of 14, 14 and 2; with no roles the loop never runs and the book has
        // no pages.
        for (int i = 0; i < script.roles.size(); i += ROLES_PER_PAGE) {
            // Math.min stops the last slice at the list end, so subList never runs past it.
            String page = String.join("\n", script.roles.subList(i, Math.min(script.roles.size(), i + ROLES_PER_PAGE)));
            pages.add(class_9262.method_57137(class_2561.method_43470(page)));
        }
        class_1799 book = new class_1799(class_1802.field_8360);
        book.method_57379(class_9334.field_49606, new class_9302(class_9262.method_57137(script.displayName()), "Storyteller", 0, pages, true));
        return book;
    }
}
