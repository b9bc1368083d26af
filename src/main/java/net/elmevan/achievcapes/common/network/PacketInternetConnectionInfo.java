package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.elmevan.achievcapes.AchievementCapes;

/**
 * Tells a joining client whether the server reaches Imgur; the client's cape features follow the
 * server's answer. One boolean on the wire.
 */
public class PacketInternetConnectionInfo implements IMessage, IMessageHandler<PacketInternetConnectionInfo, IMessage> {

    private boolean hasInternetConnection;

    /**
     * Takes this side's state; on the receiving side fromBytes overwrites it.
     */
    public PacketInternetConnectionInfo() {
        this.hasInternetConnection = AchievementCapes.hasInternetConnection;
    }

    @Override
    public IMessage onMessage(PacketInternetConnectionInfo message, MessageContext ctx) {
        final boolean hasInternetConnection = message.hasInternetConnection;
        Minecraft.func_71410_x().func_152344_a(() -> AchievementCapes.hasInternetConnection = hasInternetConnection);
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.hasInternetConnection = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(this.hasInternetConnection);
    }
}
