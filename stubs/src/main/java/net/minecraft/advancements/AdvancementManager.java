// Stand-in for Minecraft 1.12.2's AdvancementManager: the advancements a world knows, by id
// (an id is known once a player in the world completes it; Minecraft loads them from data).
package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class AdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public Advancement func_192778_a(ResourceLocation id) {
        return advancements.computeIfAbsent(id, Advancement::new);
    }

    public Collection<Advancement> func_192780_b() {
        return advancements.values();
    }
}
