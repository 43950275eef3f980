/*
 * Returns a new list holding the enabled ids in stored order, so callers can change it without
 * touching storage: roles washerwoman then imp come back as ["washerwoman", "imp"].
 */
package com.example.clocktowerlevels.script;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

/** The enabled role ids, in order, from command storage clock:roles (list "enabled"). */
public final class RoleStorage {
    private static final class_2960 STORAGE = class_2960.method_60655("clock", "roles");

    private RoleStorage() {}

    public static List<String> enabledRoleIds(MinecraftServer server) {
        class_2499 enabled = server.method_22827().method_22546(STORAGE).method_10554("enabled", class_2520.field_33258);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < enabled.size(); i++) ids.add(enabled.method_10608(i));
        return ids;
    }
}
