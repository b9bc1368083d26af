// The game's part, played by a stand-in (no Minecraft or Forge here): loads a mod through its
// @Mod class as Forge does, starts a world (integrated server with a client, or a dedicated
// server), and performs what players do. The console launcher and the tests drive it.
package host;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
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
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.input.Keyboard;

public class Game {
    public final Side side;
    public final File gameDir;
    public final String modid;
    public final Object mod;
    public final Minecraft minecraft;
    public MinecraftServer server;

    private Game(Class<?> modClass, Side side, File gameDir) throws ReflectiveOperationException {
        this.side = side;
        this.gameDir = gameDir;
        this.modid = modClass.getAnnotation(Mod.class).modid();
        MinecraftForge.EVENT_BUS.clear();
        EntityPlayer.CHAT.clear();
        FMLCommonHandler.instance().setUp(side, null);
        this.minecraft = side == Side.CLIENT ? new Minecraft(gameDir) : null;
        if (minecraft == null) {
            Minecraft.reset();
        }
        Item.activeModId = modid;
        I18n.loadLanguage(modid);
        this.mod = modClass.getDeclaredConstructor().newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(Mod.Instance.class)) {
                field.set(Modifier.isStatic(field.getModifiers()) ? null : mod, mod);
            }
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                String name = side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide();
                field.set(null, Class.forName(name).getDeclaredConstructor().newInstance());
            }
        }
    }

    /**
     * Loads the mod as Forge does: pre-init, registry events, init, post-init.
     */
    public static Game load(Class<?> modClass, Side side, File gameDir) throws ReflectiveOperationException {
        Game game = new Game(modClass, side, gameDir);
        File configDir = new File(gameDir, "config");
        game.fire(new FMLPreInitializationEvent(configDir, new File(configDir, game.modid + ".cfg")));
        // Only the Item registry event is posted; Forge posts a Register event for every registry,
        // blocks first, so a mod's handler for any other registry never runs here.
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Item>(ForgeRegistries.ITEMS));
        if (side == Side.CLIENT) {
            MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        }
        game.fire(new FMLInitializationEvent());
        game.fire(new FMLPostInitializationEvent());
        return game;
    }

    private void fire(Object event) {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(mod, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Mod failed on " + event.getClass().getSimpleName(), e.getCause() == null ? e : e.getCause());
                }
            }
        }
    }

    public void startServer(File worldDir) {
        worldDir.mkdirs();
        server = new MinecraftServer(worldDir, side == Side.SERVER);
        FMLCommonHandler.instance().setUp(side, server);
        server.func_152344_a(() -> fire(new FMLServerStartingEvent(server)));
    }

    public void stopServer() {
        server.func_152344_a(() -> fire(new FMLServerStoppingEvent()));
        for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) {
            leave(player);
        }
        FMLCommonHandler.instance().setUp(side, null);
        server = null;
    }

    public WorldServer world() {
        return server.func_71218_a(0);
    }

    /**
     * A player joins; on a client the first player to join is the one playing at this client.
     */
    public EntityPlayerMP join(String name, UUID uuid) {
        if (server.func_184103_al().func_177451_a(uuid) != null || server.func_184103_al().func_152612_a(name) != null) {
            throw new IllegalArgumentException(name + " is already online");
        }
        EntityPlayerMP player = new EntityPlayerMP(server, world(), name, uuid);
        NetHandlerPlayClient client = null;
        if (minecraft != null && minecraft.field_71439_g == null) {
            client = new NetHandlerPlayClient();
            minecraft.field_71441_e = new WorldClient();
            minecraft.field_71439_g = new EntityPlayerSP(minecraft, minecraft.field_71441_e, name, uuid);
            minecraft.field_71441_e.field_73010_i.add(minecraft.field_71439_g);
            for (EntityPlayerMP other : server.func_184103_al().func_181057_v()) {
                minecraft.field_71441_e.field_73010_i.add(new EntityPlayer(minecraft.field_71441_e, other.func_70005_c_(), other.func_110124_au()));
            }
            minecraft.setConnection(client);
        } else if (minecraft != null && minecraft.field_71441_e != null) {
            minecraft.field_71441_e.field_73010_i.add(new EntityPlayer(minecraft.field_71441_e, name, uuid));
        }
        NetHandlerPlayServer connection = new NetHandlerPlayServer(player, client);
        if (client != null) {
            client.server = connection;
        }
        server.func_184103_al().func_181057_v().add(player);
        world().field_73010_i.add(player);
        server.func_152344_a(() -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player)));
        return player;
    }

    public void leave(EntityPlayerMP player) {
        server.func_152344_a(() -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)));
        server.func_184103_al().func_181057_v().remove(player);
        world().field_73010_i.remove(player);
        if (player.field_71135_a.field_client != null) {
            minecraft.func_152344_a(() -> {
                minecraft.func_147108_a(null);
                MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
            });
            minecraft.field_71439_g = null;
            minecraft.field_71441_e = null;
            minecraft.setConnection(null);
        } else if (minecraft != null && minecraft.field_71441_e != null) {
            minecraft.field_71441_e.field_73010_i.remove(minecraft.field_71441_e.func_152378_a(player.func_110124_au()));
        }
    }

    public EntityPlayerMP player(String name) {
        EntityPlayerMP player = server.func_184103_al().func_152612_a(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * The player completes an advancement; true when it was not done before.
     */
    public boolean completeAdvancement(EntityPlayerMP player, String id) {
        boolean[] done = new boolean[1];
        server.func_152344_a(() -> done[0] = player.func_192039_O().func_192750_a(world().func_191952_z().func_192778_a(new ResourceLocation(id)), "done"));
        return done[0];
    }

    /**
     * The player holds the given item in the main hand and uses it, sneaking or not.
     */
    public ActionResult<ItemStack> useItem(EntityPlayerMP player, String itemName, boolean sneaking) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemName));
        if (item == null) {
            throw new IllegalArgumentException("No item " + itemName);
        }
        player.func_184201_a(net.minecraft.inventory.EntityEquipmentSlot.MAINHAND, new ItemStack(item));
        player.func_70095_a(sneaking);
        List<ActionResult<ItemStack>> result = new ArrayList<>();
        // The item's right-click handler is called directly, so a cooldown left by an earlier use
        // never blocks it, unlike Minecraft, whose server-side item use passes over an item that
        // is on cooldown.
        server.func_152344_a(() -> result.add(item.func_77659_a(world(), player, EnumHand.MAIN_HAND)));
        player.func_70095_a(false);
        return result.get(0);
    }

    /**
     * The client presses a key (optionally with a modifier key held): the open screen gets it,
     * else the key bindings and Forge's key input event.
     */
    public void pressKey(int key, int modifier) {
        minecraft.func_152344_a(() -> {
            if (modifier > 0) {
                Keyboard.setKey(modifier, true, '\0');
            }
            Keyboard.setKey(key, true, '\0');
            try {
                if (minecraft.field_71462_r != null) {
                    minecraft.field_71462_r.func_146269_k();
                } else {
                    KeyBinding.func_74507_a(key);
                    MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } finally {
                Keyboard.setKey(key, false, '\0');
                if (modifier > 0) {
                    Keyboard.setKey(modifier, false, '\0');
                }
            }
        });
    }

    /**
     * The client clicks the middle of the open screen's button with that id.
     */
    public void click(int buttonId) {
        GuiScreen screen = minecraft.field_71462_r;
        if (screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        for (GuiButton button : screen.getButtons()) {
            if (button.field_146127_k == buttonId) {
                minecraft.func_152344_a(() -> {
                    try {
                        screen.click(button.field_146128_h + button.field_146120_f / 2, button.field_146129_i + button.field_146121_g / 2);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                });
                return;
            }
        }
        throw new IllegalArgumentException("The screen has no button " + buttonId);
    }

    /**
     * Draws the open screen once: the strings drawn, then each button with its state.
     */
    public List<String> drawScreen(float partialTicks) {
        List<String> lines = new ArrayList<>();
        GuiScreen screen = minecraft.field_71462_r;
        if (screen == null) {
            lines.add("no screen open");
            return lines;
        }
        minecraft.field_71466_p.DRAWN.clear();
        minecraft.func_152344_a(() -> screen.func_73863_a(0, 0, partialTicks));
        lines.add("screen " + screen.getClass().getSimpleName());
        minecraft.field_71466_p.DRAWN.forEach(text -> lines.add("  text " + text));
        for (GuiButton button : screen.getButtons()) {
            lines.add("  button " + button.field_146127_k + " '" + button.field_146126_j + "' " + (button.field_146124_l ? "enabled" : "disabled"));
        }
        return lines;
    }

    /**
     * Renders every player the client sees and tells what the cape layers drew for each.
     */
    public List<String> renderPlayers() {
        List<String> lines = new ArrayList<>();
        for (EntityPlayer player : new ArrayList<>(minecraft.field_71441_e.field_73010_i)) {
            ModelRenderer.DRAWN.clear();
            minecraft.func_152344_a(() -> minecraft.func_175598_ae().func_188391_a(player, 0, 0, 0, 0, 1, false));
            StringBuilder line = new StringBuilder(player.func_70005_c_()).append(":");
            if (ModelRenderer.DRAWN.isEmpty()) {
                line.append(" no cape");
            }
            for (Object[] drawn : ModelRenderer.DRAWN) {
                line.append(" cape texture ").append(drawn[0]).append(" translations");
                for (double[] t : (List<double[]>) drawn[1]) {
                    line.append(String.format(" (%.3f, %.3f, %.3f)", t[0], t[1], t[2]));
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
