package net.elmevan.achievcapes.proxy;

import net.minecraft.item.Item;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * Side-specific hooks for the three init stages and for item model registration.
 */
public interface IProxy {

  void preInit(FMLPreInitializationEvent event);

  void init(FMLInitializationEvent event);

  void postInit(FMLPostInitializationEvent event);

  /**
   * CapePatternItem calls this with meta 0 and its registry name.
   */
  void registerItemModel(Item item, int meta, String name);
}
