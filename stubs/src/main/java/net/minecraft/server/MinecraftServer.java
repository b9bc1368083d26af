// Stand-in for Minecraft 1.12.2's MinecraftServer: one world, the player list, and its thread
// (a task runs at once, on the server's logical side).
package net.minecraft.server;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;

import net.minecraft.server.management.PlayerList;
import net.minecraft.util.IThreadListener;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class MinecraftServer implements IThreadListener {
    public final WorldServer[] field_71305_c = new WorldServer[1];
    private final PlayerList field_71318_t = new PlayerList();
    private final boolean dedicated;

    public MinecraftServer(File worldDirectory, boolean dedicated) {
        this.field_71305_c[0] = new WorldServer(this, worldDirectory);
        this.dedicated = dedicated;
    }

    public PlayerList func_184103_al() {
        return field_71318_t;
    }

    public WorldServer func_71218_a(int dimension) {
        return field_71305_c[0];
    }

    public boolean func_71262_S() {
        return dedicated;
    }

    /**
     * Runs the task at once on any thread, unlike Minecraft, which queues it for the server thread
     * unless already called there.
     */
    @Override
    public ListenableFuture<Object> func_152344_a(Runnable runnable) {
        FMLCommonHandler.instance().runOnSide(Side.SERVER, runnable);
        return Futures.immediateFuture(null);
    }

    @Override
    public boolean func_152345_ab() {
        return FMLCommonHandler.instance().getEffectiveSide() == Side.SERVER;
    }
}
