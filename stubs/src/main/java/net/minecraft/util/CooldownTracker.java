// Stand-in for Minecraft 1.12.2's CooldownTracker: remembers each item's cooldown in ticks.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;

public class CooldownTracker {
    private final Map<Item, Integer> field_185147_a = new HashMap<>();

    /**
     * Ticks never count down here, unlike Minecraft's expiring cooldowns.
     */
    public void func_185145_a(Item item, int ticks) {
        field_185147_a.put(item, ticks);
    }

    public boolean func_185141_a(Item item) {
        return field_185147_a.getOrDefault(item, 0) > 0;
    }

    public int cooldownTicks(Item item) {
        return field_185147_a.getOrDefault(item, 0);
    }
}
