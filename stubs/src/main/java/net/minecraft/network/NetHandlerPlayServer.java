// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer: the server end of a player's connection;
// field_client is the client end when that client runs in this process, else null.
package net.minecraft.network;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer implements INetHandler {
    public final EntityPlayerMP field_147369_b;
    public final NetHandlerPlayClient field_client;

    public NetHandlerPlayServer(EntityPlayerMP player, NetHandlerPlayClient client) {
        this.field_147369_b = player;
        this.field_client = client;
        player.field_71135_a = this;
    }
}
