// Stand-in for Forge's IForgeRegistry (Minecraft 1.12.2).
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

/**
 * Lacks most of Forge's methods.
 */
public interface IForgeRegistry<V> {
    void register(V value);

    void registerAll(V... values);

    V getValue(ResourceLocation key);
}
