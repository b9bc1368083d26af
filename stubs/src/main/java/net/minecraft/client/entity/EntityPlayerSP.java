// Stand-in for Minecraft 1.12.2's EntityPlayerSP: the client's own player.
package net.minecraft.client.entity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer {
    protected final Minecraft field_71159_c;

    public EntityPlayerSP(Minecraft mcIn, World worldIn, String name, UUID uuid) {
        super(worldIn, name, uuid);
        this.field_71159_c = mcIn;
    }

    public void func_71053_j() {
        // Unlike the game, no close-window packet goes to the server.
        field_71159_c.func_147108_a(null);
    }
}
