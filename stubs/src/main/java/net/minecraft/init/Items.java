// Stand-in for Minecraft 1.12.2's Items: the vanilla items the mod and the launcher name.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_185160_cR = new Item().setRegistryName("minecraft:elytra");
    public static final Item field_151030_Z = new Item().setRegistryName("minecraft:diamond_chestplate");
}
