// Stand-in for Minecraft 1.12.2's Minecraft (the client): player, open screen, settings, language,
// textures, renderers, font, connection, game folder; tasks run at once on the client's logical side.
package net.minecraft.client;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.LanguageManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.IThreadListener;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class Minecraft implements IThreadListener {
    private static Minecraft field_71432_P;

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public final GameSettings field_71474_y = new GameSettings();
    public final TextureManager field_71446_o = new TextureManager();
    public final FontRenderer field_71466_p = new FontRenderer();
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    private final RenderManager field_175616_W = new RenderManager();
    private final LanguageManager field_135017_as = new LanguageManager();
    private NetHandlerPlayClient connection;
    public final File field_71412_D;

    public Minecraft(File mcDataDir) {
        field_71432_P = this;
        this.field_71412_D = mcDataDir;
        KeyBinding.func_74506_a();
    }

    public static Minecraft func_71410_x() {
        return field_71432_P;
    }

    /**
     * Stand-in only: forgets the client, for a process that starts a dedicated server instead.
     */
    public static void reset() {
        field_71432_P = null;
    }

    public RenderManager func_175598_ae() {
        return field_175616_W;
    }

    public LanguageManager func_135016_M() {
        return field_135017_as;
    }

    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    public NetHandlerPlayClient func_147114_u() {
        return connection;
    }

    public void setConnection(NetHandlerPlayClient connection) {
        this.connection = connection;
    }

    /**
     * Opens a screen (null closes the open one); the screen is laid out at the GUI scale of 2.
     */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        // Minecraft would open the main menu or the death screen in place of null; here null just
        // leaves no screen open.
        field_71462_r = screen;
        if (screen != null) {
            screen.func_146280_a(this, field_71443_c / 2, field_71440_d / 2);
        }
    }

    @Override
    public ListenableFuture<Object> func_152344_a(Runnable runnable) {
        // Runs the task at once from any thread, whereas Minecraft queues it for its next tick
        // when called off the client thread.
        FMLCommonHandler.instance().runOnSide(Side.CLIENT, runnable);
        return Futures.immediateFuture(null);
    }

    @Override
    public boolean func_152345_ab() {
        // Minecraft compares the current thread with its own instead.
        return FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT;
    }
}
