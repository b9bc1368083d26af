// Stand-in for Forge's SimpleNetworkWrapper (Minecraft 1.12.2). Each message is written with
// toBytes into a netty buffer, read by fromBytes into a fresh message and handed to the handler
// registered for the receiving side; a reply goes back to the sender. A message to a player whose
// client is not in this process is encoded and decoded, then dropped.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    public final String name;
    public final Map<Class<?>, IMessageHandler<IMessage, IMessage>> serverHandlers = new HashMap<>();
    public final Map<Class<?>, IMessageHandler<IMessage, IMessage>> clientHandlers = new HashMap<>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        try {
            registerMessage(messageHandler.getDeclaredConstructor().newInstance(), requestMessageType, discriminator, side);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The discriminator is ignored and handlers are keyed by message class, so registering a class
     * twice on one side replaces the first handler; Forge instead tags each packet with the
     * discriminator byte.
     */
    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(IMessageHandler<? super REQ, ? extends REPLY> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        (side == Side.SERVER ? serverHandlers : clientHandlers).put(requestMessageType, (IMessageHandler<IMessage, IMessage>) messageHandler);
    }

    public void sendToServer(IMessage message) {
        Minecraft minecraft = Minecraft.func_71410_x();
        NetHandlerPlayClient connection = minecraft == null ? null : minecraft.func_147114_u();
        // The message is encoded and decoded here, inside the sender's call, whereas Forge decodes
        // it on the receiving connection.
        IMessage received = transfer(message);
        if (connection != null && connection.server != null) {
            deliver(received, connection.server, Side.SERVER);
        }
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        IMessage received = transfer(message);
        if (player.field_71135_a != null && player.field_71135_a.field_client != null) {
            deliver(received, player.field_71135_a.field_client, Side.CLIENT);
        }
    }

    public void sendToAll(IMessage message) {
        FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v().forEach(player -> sendTo(message, player));
    }

    private IMessage transfer(IMessage message) {
        ByteBuf buffer = Unpooled.buffer();
        message.toBytes(buffer);
        try {
            IMessage received = message.getClass().getDeclaredConstructor().newInstance();
            received.fromBytes(buffer);
            return received;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Message " + message.getClass() + " needs a no-argument constructor", e);
        }
    }

    private void deliver(IMessage message, INetHandler connection, Side side) {
        IMessageHandler<IMessage, IMessage> handler = (side == Side.SERVER ? serverHandlers : clientHandlers).get(message.getClass());
        if (handler == null) {
            throw new IllegalStateException("No " + side + " handler for " + message.getClass().getName());
        }
        IMessage[] reply = new IMessage[1];
        FMLCommonHandler.instance().runOnSide(side, () -> reply[0] = handler.onMessage(message, new MessageContext(connection, side)));
        if (reply[0] != null && side == Side.SERVER) {
            sendTo(reply[0], ((NetHandlerPlayServer) connection).field_147369_b);
        } else if (reply[0] != null) {
            sendToServer(reply[0]);
        }
    }
}
