package net.elmevan.achievcapes.common.proxy;

import net.minecraft.item.Item;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.elmevan.achievcapes.IAchievementCapesCore;
import net.elmevan.achievcapes.common.CommonAchievementCapesCore;
import net.elmevan.achievcapes.proxy.IProxy;

/**
 * Proxy of the dedicated server: it only holds the core. There is nothing to render, no key and
 * no item model.
 */
public class ServerProxy implements IProxy
{
    private IAchievementCapesCore core;

    @Override
    public void preInit(FMLPreInitializationEvent event) {
        // As on the client, getCore returns null until this runs.
        this.core = new CommonAchievementCapesCore();
    }

    @Override
    public void init(FMLInitializationEvent event) {
    }

    @Override
    public void postInit(FMLPostInitializationEvent event) {
    }

    @Override
    public void registerItemModel(Item item, int meta, String name) {
    }

    @Override
    public IAchievementCapesCore getCore() {
        return core;
    }
}
