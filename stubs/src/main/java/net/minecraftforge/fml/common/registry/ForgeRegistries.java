// Stand-in for Forge's ForgeRegistries (Minecraft 1.12.2): the item registry, keyed by registry name.
package net.minecraftforge.fml.common.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<Item>() {
        // Starts empty, so getValue finds only items registered here; Forge's item registry also
        // holds vanilla items.
        private final Map<ResourceLocation, Item> items = new LinkedHashMap<>();

        @Override
        public void register(Item value) {
            if (value.getRegistryName() == null) {
                throw new IllegalArgumentException("Can't register item " + value.getRegistryName());
            }
            items.put(value.getRegistryName(), value);
        }

        @Override
        public void registerAll(Item... values) {
            for (Item value : values) {
                register(value);
            }
        }

        @Override
        public Item getValue(ResourceLocation key) {
            return items.get(key);
        }
    };
}
