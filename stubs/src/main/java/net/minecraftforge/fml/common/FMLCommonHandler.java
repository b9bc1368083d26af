// Stand-in for Forge's FMLCommonHandler (Minecraft 1.12.2): the running server, the logical side
// of the code running now, and the client and server threads (tasks run at once).
package net.minecraftforge.fml.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IThreadListener;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private MinecraftServer server;
    private Side side = Side.SERVER;
    private Side effectiveSide = Side.SERVER;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public Side getSide() {
        return side;
    }

    public Side getEffectiveSide() {
        return effectiveSide;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }

    public IThreadListener getWorldThread(INetHandler netHandler) {
        return netHandler instanceof NetHandlerPlayServer ? server : Minecraft.func_71410_x();
    }

    public void showGuiScreen(Object screen) {
        Minecraft.func_71410_x().func_147108_a((GuiScreen) screen);
    }

    /**
     * Stand-in only: the physical side of this process and its running server (null when none).
     */
    public void setUp(Side side, MinecraftServer server) {
        this.side = side;
        this.server = server;
    }

    /**
     * Stand-in only: runs the task as code of the given logical side (its thread in the game).
     */
    public void runOnSide(Side side, Runnable task) {
        Side previous = effectiveSide;
        effectiveSide = side;
        try {
            task.run();
        } finally {
            effectiveSide = previous;
        }
    }
}
