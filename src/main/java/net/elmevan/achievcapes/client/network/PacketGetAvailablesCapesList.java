package net.elmevan.achievcapes.client.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.common.network.PacketSendAvailablesCapes;

/**
 * The payload is one byte: the index of the chooser screen to open, 0 or 1. The server sends it
 * back with the capes.
 */
public class PacketGetAvailablesCapesList implements IMessage, IMessageHandler<PacketGetAvailablesCapesList, IMessage> {

    private byte guiIndex;

    public PacketGetAvailablesCapesList() {
    }

    public PacketGetAvailablesCapesList(byte guiIndex) {
        this.guiIndex = guiIndex;
    }

    @Override
    public IMessage onMessage(PacketGetAvailablesCapesList message, MessageContext ctx) {
        EntityPlayerMP requestPlayer = ctx.getServerHandler().field_147369_b;
        // The player is captured on the network thread, and the reply is built in the task handed
        // to the world thread.
        FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(() -> {
            ICape[] availableCapes = AchievementCapes.getCore().getAvailableCapes(Side.SERVER, requestPlayer).toArray(new ICape[0]);
            long[] serialNumbers = new long[availableCapes.length];
            // serialNumbers[i] keeps the collection's order. An empty collection still sends a
            // packet with zero serials.
            for (int i = 0; i < availableCapes.length; ++i) {
                serialNumbers[i] = availableCapes[i].getSerialNumber();
            }
            PacketSendAvailablesCapes packet = new PacketSendAvailablesCapes(message.guiIndex, serialNumbers);
            AchievementCapes.getInstance().network.sendTo(packet, ctx.getServerHandler().field_147369_b);
        });
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.guiIndex = buf.readByte();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(this.guiIndex);
    }
}
