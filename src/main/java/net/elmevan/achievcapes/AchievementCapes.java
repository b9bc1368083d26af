/*
 * Sets up a Forge mod that registers configuration, a cape property variable, a packet channel and
 * an item, then fills and clears server-side cape state as worlds start and stop. Pre-init builds
 * the channel, checks Imgur and then lets the sided proxy create the shared core, so anything
 * using getCore() must run after proxy.preInit. Init adds the proxy's side-specific setup plus
 * connection and advancement listeners on both sides. On server start, capes from CapeLoader and
 * the developer cape go into the server cape manager before visuals and saved player data are
 * built from them. On stop, online players are saved before the server state is reset.
 */
package net.elmevan.achievcapes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.CapesList;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.config.Configs;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.cape.property.vars.BooleanPropertyVarType;
import net.elmevan.achievcapes.client.network.PacketGetAvailablesCapesList;
import net.elmevan.achievcapes.client.network.PacketGetCapesList;
import net.elmevan.achievcapes.client.network.PacketGetCapesVisuals;
import net.elmevan.achievcapes.client.network.PacketRequestSyncPlayerCapes;
import net.elmevan.achievcapes.client.network.PacketSelectCape;
import net.elmevan.achievcapes.client.network.PacketTakeOffCape;
import net.elmevan.achievcapes.common.capedata.CommonCapeDataSaver;
import net.elmevan.achievcapes.common.capedata.loader.CapeLoader;
import net.elmevan.achievcapes.common.event.AdvancementEventHandler;
import net.elmevan.achievcapes.common.event.PlayerConnectionEvent;
import net.elmevan.achievcapes.common.network.PacketCapeAlertMessage;
import net.elmevan.achievcapes.common.network.PacketChangeCapeProperty;
import net.elmevan.achievcapes.common.network.PacketInternetConnectionInfo;
import net.elmevan.achievcapes.common.network.PacketSelectCapeValidate;
import net.elmevan.achievcapes.common.network.PacketSendAvailablesCapes;
import net.elmevan.achievcapes.common.network.PacketSendCapesList;
import net.elmevan.achievcapes.common.network.PacketSendCapesVisuals;
import net.elmevan.achievcapes.common.network.PacketSyncPlayerCapeProperties;
import net.elmevan.achievcapes.common.network.PacketTakeOffCapeValidate;
import net.elmevan.achievcapes.item.CapePatternItem;
import net.elmevan.achievcapes.proxy.IProxy;
import net.elmevan.achievcapes.reference.Reference;
import net.elmevan.achievcapes.util.ImgurManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod: sets up configuration, the network channel and the item, and loads the server's capes
 * when a world starts. Cape state lives in the proxy's core, see getCore().
 */
@Mod(modid = Reference.MODID, name = Reference.NAME, version = Reference.VERSION)
public class AchievementCapes {

    public static final Logger logger = LogManager.getLogger(Reference.MODID);

    /**
     * Writes nulls too, so a cape whose texture could not be uploaded keeps its entry in the
     * visual file.
     */
    public static final Gson GSON = new GsonBuilder().serializeNulls().setPrettyPrinting().create();

    /**
     * One shared instance; pre-init uses it for the only connection check, whose result is kept in
     * hasInternetConnection.
     */
    public static final ImgurManager IMGUR_MANAGER = new ImgurManager();

    /**
     * Checked at start up; a joining client takes the server's value. Without it cape features
     * stay off.
     */
    public static boolean hasInternetConnection;

    /**
     * Extra translation of the cape layer, moved by the debug chooser screen.
     */
    public static double offsetX, offsetY, offsetZ;

    public static LogicalSideSplitter logicalSideSplitter = new LogicalSideSplitter.Builder().build();

    /**
     * Made when items are registered, so its registry name takes this mod's id.
     */
    private static CapePatternItem capePatternItem;

    @SidedProxy(clientSide = Reference.CLIENT_PROXY, serverSide = Reference.SERVER_PROXY)
    public static IProxy proxy;

    /**
     * Filled by Forge with the loaded mod object; packet handlers reach the channel through
     * getInstance().network.
     */
    @Mod.Instance(Reference.MODID)
    public static AchievementCapes instance;

    /**
     * Set in preInit, so it is null until then; it is the only channel the packets in this mod are
     * registered on.
     */
    public SimpleNetworkWrapper network;

    public static AchievementCapes getInstance() {
        return instance;
    }

    /**
     * The cape state of both sides; null before pre-init.
     */
    public static IAchievementCapesCore getCore() {
        return proxy.getCore();
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        Configs.init(event.getSuggestedConfigurationFile().getPath());
        // Registers the "hidden" variable type with default false. CapePropertyManager.ofProperty
        // copies only registered types, so a property variable not registered here is lost when a
        // property is copied.
        CapeProperty.CapePropertySerializer.addCapePropertyVarType(new BooleanPropertyVarType("hidden", false));

        // Each packet handles itself; the side is the one that receives it.
        network = NetworkRegistry.INSTANCE.newSimpleChannel(Reference.MODID);
        // Discriminators come from registration order, starting at 0. Both sides run this same
        // list, so the numbers agree; inserting or moving a line shifts every later id.
        // PacketChangeCapeProperty gets 0 and PacketSendCapesList gets 8.
        int id = 0;
        network.registerMessage(PacketChangeCapeProperty.class, PacketChangeCapeProperty.class, id++, Side.CLIENT);
        network.registerMessage(PacketSendAvailablesCapes.class, PacketSendAvailablesCapes.class, id++, Side.CLIENT);
        network.registerMessage(PacketSendCapesVisuals.class, PacketSendCapesVisuals.class, id++, Side.CLIENT);
        network.registerMessage(PacketCapeAlertMessage.class, PacketCapeAlertMessage.class, id++, Side.CLIENT);
        network.registerMessage(PacketSyncPlayerCapeProperties.class, PacketSyncPlayerCapeProperties.class, id++, Side.CLIENT);
        network.registerMessage(PacketInternetConnectionInfo.class, PacketInternetConnectionInfo.class, id++, Side.CLIENT);
        network.registerMessage(PacketSelectCapeValidate.class, PacketSelectCapeValidate.class, id++, Side.CLIENT);
        network.registerMessage(PacketTakeOffCapeValidate.class, PacketTakeOffCapeValidate.class, id++, Side.CLIENT);
        network.registerMessage(PacketSendCapesList.class, PacketSendCapesList.class, id++, Side.CLIENT);
        // From here on the handlers run on the server. They take ids 9 to 14, so PacketSelectCape
        // is 9 and PacketRequestSyncPlayerCapes is 14.
        network.registerMessage(PacketSelectCape.class, PacketSelectCape.class, id++, Side.SERVER);
        network.registerMessage(PacketTakeOffCape.class, PacketTakeOffCape.class, id++, Side.SERVER);
        network.registerMessage(PacketGetAvailablesCapesList.class, PacketGetAvailablesCapesList.class, id++, Side.SERVER);
        network.registerMessage(PacketGetCapesList.class, PacketGetCapesList.class, id++, Side.SERVER);
        network.registerMessage(PacketGetCapesVisuals.class, PacketGetCapesVisuals.class, id++, Side.SERVER);
        network.registerMessage(PacketRequestSyncPlayerCapes.class, PacketRequestSyncPlayerCapes.class, id++, Side.SERVER);

        // Checked once, during pre-init; serverStarting and InputHandler read this flag and do not
        // check again.
        hasInternetConnection = IMGUR_MANAGER.hasConnection();
        if (!hasInternetConnection)
            logger.warn("Imgur can't be reached: capes are disabled.");

        // Runs after the channel and the connection flag are set, so the proxy sees both. The
        // client proxy creates the core here.
        proxy.preInit(event);
        // registerItems and registerModels are reached only through this registration of the mod
        // object.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init(event);
        // Registered on both sides, unlike the client-only handlers the client proxy adds.
        MinecraftForge.EVENT_BUS.register(new PlayerConnectionEvent());
        MinecraftForge.EVENT_BUS.register(new AdvancementEventHandler());
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }

    @SubscribeEvent
    public void registerItems(RegistryEvent.Register<Item> event) {
        // registerModels reads this field, so it relies on this item event having already run.
        capePatternItem = new CapePatternItem();
        event.getRegistry().register(capePatternItem);
    }

    /**
     * Posted on the client only.
     */
    @SubscribeEvent
    public void registerModels(ModelRegistryEvent event) {
        capePatternItem.registerItemModel();
    }

    /**
     * Loads the world's capes (writing the defaults on its first run), builds the texture URLs and
     * reads the saved player capes. Offline nothing is loaded, so nothing on disk is half-written
     * or overwritten.
     */
    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        if (!hasInternetConnection) {
            logger.warn("Capes aren't loaded: no connection to Imgur.");
            return;
        }
        IAchievementCapesCore core = getCore();
        CapeManager<ICape> capeManager = core.getCapeManager(Side.SERVER);
        // addCape skips a cape equal to one already held, so duplicate entries from the loader are
        // added only once.
        for (ICape cape : CapeLoader.loadCapes())
            capeManager.addCape(cape);
        // Appended after the loaded capes; getAllCapesWithoutDeveloper later drops it by its
        // serial number, 100000001.
        capeManager.addCape(CapesList.DEVELOPER_CAPE);

        // Called only once the manager holds both the loaded capes and the developer cape.
        core.initVisuals(Side.SERVER);
        // Player data is applied last, after the capes and visuals above are in place.
        core.initCapeData(Side.SERVER, CommonCapeDataSaver.loadPlayersData());
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        // Each player returned by this call is passed to CommonCapeDataSaver.savePlayerData. This
        // happens before resetAll on the next line, so saving sees the server-side state before it
        // is cleared.
        FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()
                .forEach(CommonCapeDataSaver::savePlayerData);
        getCore().resetAll(Side.SERVER);
        // Set false on every stop, so a later start in the same session sees CapeLoader.firstRun
        // as false.
        CapeLoader.firstRun = false;
    }
}
