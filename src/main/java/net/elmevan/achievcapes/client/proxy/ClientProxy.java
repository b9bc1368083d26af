package net.elmevan.achievcapes.client.proxy;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.Item;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.IAchievementCapesCore;
import net.elmevan.achievcapes.client.event.ClientPlayerConnectionEvent;
import net.elmevan.achievcapes.client.event.InputHandler;
import net.elmevan.achievcapes.client.renderer.EntityPlayerRenderer;
import net.elmevan.achievcapes.common.CommonAchievementCapesCore;
import net.elmevan.achievcapes.proxy.IProxy;

import org.lwjgl.input.Keyboard;

/**
 * Class for register client logic
 */
@SideOnly(Side.CLIENT)
public class ClientProxy implements IProxy
{

    /**
     * Key Binding to open cape menu. Registered with ClientRegistry in init; a single static
     * binding is shared by the whole client.
     */
    public static final KeyBinding KEY_OPEN_CAPE_MENU = new KeyBinding("key.achievcapes.open_menu.desc", Keyboard.KEY_V, "key.achievcapes.category");

    private IAchievementCapesCore core;

    /**
     * Preinitialisation
     * @param event The event
     */
    @Override
    public void preInit(FMLPreInitializationEvent event) {
        // The core exists only after preInit, so getCore returns null if called before this runs.
        this.core = new CommonAchievementCapesCore();
    }

    /**
     * Initialisation
     * @param event The event
     */
    @Override
    public void init(FMLInitializationEvent event) {
        //Add cape layer to the default and slim player renderers
        Map<String, RenderPlayer> skinMap = Minecraft.func_71410_x().func_175598_ae().getSkinMap();

        // Both the "default" and "slim" entries must exist, because the lookup result is used
        // without a null check. Each entry gets its own EntityPlayerRenderer instance.
        RenderPlayer render = skinMap.get("default");
        render.func_177094_a(new EntityPlayerRenderer());

        render = skinMap.get("slim");
        render.func_177094_a(new EntityPlayerRenderer());

        //Register events
        MinecraftForge.EVENT_BUS.register(new InputHandler());
        MinecraftForge.EVENT_BUS.register(new ClientPlayerConnectionEvent());
        //Register key bindings
        ClientRegistry.registerKeyBinding(KEY_OPEN_CAPE_MENU);
    }

    /**
     * Post-initialisation
     * @param event The event
     */
    @Override
    public void postInit(FMLPostInitializationEvent event) {
    }

    /**
     * For item register
     * @param item The item
     * @param meta Metadata of the item
     * @param name Name of the item
     */
    @Override
    public void registerItemModel(Item item, int meta, String name) {
        // Builds "achievcapes:" + name with the "inventory" variant. For example, the name
        // "gold_cape" gives achievcapes:gold_cape, variant inventory.
        ModelLoader.setCustomModelResourceLocation(item, meta, new ModelResourceLocation("achievcapes".concat(":") + name, "inventory"));
    }

    @Override
    public IAchievementCapesCore getCore() {
        return core;
    }
}
