// Stand-in for Minecraft 1.12.2's NetHandlerPlayClient: the client end of the connection, joined
// to the server end in the same process.
package net.minecraft.client.network;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;

public class NetHandlerPlayClient implements INetHandler {
    public NetHandlerPlayServer server;
}
