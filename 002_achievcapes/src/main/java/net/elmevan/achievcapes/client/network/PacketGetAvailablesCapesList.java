package net.elmevan.achievcapes.client.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.common.capedata.CommonCapesData;
import net.elmevan.achievcapes.common.network.PacketSendAvailablesCapes;

/**
 * This request has no payload, so fromBytes and toBytes stay empty.
 */
public class PacketGetAvailablesCapesList implements IMessage, IMessageHandler<PacketGetAvailablesCapesList, IMessage> {

    @Override
    public IMessage onMessage(PacketGetAvailablesCapesList message, MessageContext ctx) {
        CommonCapesData commonCapesData = AchievementCapes.logicalSideSplitter.commonCapesData;
        EntityPlayerMP requestPlayer = ctx.getServerHandler().field_147369_b;
        // Capes data and the player are captured on the network thread, and the reply is built in
        // the task handed to the world thread.
        FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(() -> {
            ICape[] availableCapes = commonCapesData.getAvailableCapes(requestPlayer).toArray(new ICape[0]);
            long[] serialNumbers = new long[availableCapes.length];
            // serialNumbers[i] keeps the collection's order. An empty collection still sends a
            // packet with zero serials.
            for (int i = 0; i < availableCapes.length; ++i) {
                serialNumbers[i] = availableCapes[i].getSerialNumber();
            }
            PacketSendAvailablesCapes packet = new PacketSendAvailablesCapes(serialNumbers);
            AchievementCapes.getInstance().network.sendTo(packet, ctx.getServerHandler().field_147369_b);
        });
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {

    }

    @Override
    public void toBytes(ByteBuf buf) {

    }
}
