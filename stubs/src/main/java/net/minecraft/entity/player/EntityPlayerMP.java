// Stand-in for Minecraft 1.12.2's EntityPlayerMP: the server's player, with its connection and
// advancements.
package net.minecraft.entity.player;

import java.io.File;
import java.util.UUID;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b;
    public NetHandlerPlayServer field_71135_a;
    private final PlayerAdvancements field_192042_bX;

    public EntityPlayerMP(MinecraftServer server, WorldServer worldIn, String name, UUID uuid) {
        super(worldIn, name, uuid);
        this.field_71133_b = server;
        // Made here per player; the game gets it from the server's player list.
        this.field_192042_bX = new PlayerAdvancements(new File(worldIn.saveDirectory, "advancements/" + uuid + ".txt"), this);
    }

    public PlayerAdvancements func_192039_O() {
        return field_192042_bX;
    }
}
