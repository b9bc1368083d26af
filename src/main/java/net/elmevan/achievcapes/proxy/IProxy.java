package net.elmevan.achievcapes.proxy;

import net.minecraft.item.Item;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.elmevan.achievcapes.IAchievementCapesCore;

/**
 * Side-specific hooks for the three init stages and for item model registration.
 * preInit, init and postInit each take the matching FML loading event.
 */
public interface IProxy {

	public IAchievementCapesCore getCore();

	public void preInit(FMLPreInitializationEvent event);

	public void init(FMLInitializationEvent event);

	public void postInit(FMLPostInitializationEvent event);

	/**
	 * Items pass their own meta and file, e.g. 0 and "cape_pattern_item".
	 * CapePatternItem calls this with meta 0 and its registry name.
	 */
	public void registerItemModel(final Item item, final int meta, final String file);
}
