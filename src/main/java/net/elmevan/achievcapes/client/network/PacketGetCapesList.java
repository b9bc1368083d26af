/*
 * Answers a client's request for the full cape list. The server handler schedules a task on the
 * world thread that copies every cape from the server-side cape manager into an array and sends it
 * back as a PacketSendCapesList, only to the player whose connection delivered the request.
 */
package net.elmevan.achievcapes.client.network;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.common.network.PacketSendCapesList;

public class PacketGetCapesList implements IMessage, IMessageHandler<PacketGetCapesList, IMessage> {

    @Override
    public IMessage onMessage(PacketGetCapesList message, MessageContext ctx) {
        // The manager is looked up on the network thread, but getAllCapes() is only read later,
        // when the world thread task runs.
        CapeManager<ICape> commonCapeManager = AchievementCapes.getCore().getCapeManager(Side.SERVER);
        FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(() -> {
            PacketSendCapesList packet = new PacketSendCapesList(
                    commonCapeManager.getAllCapes().toArray(new ICape[0]));
            AchievementCapes.getInstance().network.sendTo(packet, ctx.getServerHandler().field_147369_b);
        });
        // Returning null sends no direct reply, because the answer goes out from the scheduled
        // task instead.
        return null;
    }

    /**
     * The request has no payload, since the message type alone asks for the list.
     */
    @Override
    public void fromBytes(ByteBuf buf) {

    }

    @Override
    public void toBytes(ByteBuf buf) {

    }

}
