/*
 * Answers a client's request for cape visuals. On the world thread the server wraps the core's
 * visual map in a PacketSendCapesVisuals and sends it only to the player whose connection carried
 * the request.
 */
package net.elmevan.achievcapes.client.network;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.common.network.PacketSendCapesVisuals;

public class PacketGetCapesVisuals implements IMessage, IMessageHandler<PacketGetCapesVisuals, IMessage> {

    @Override
    public IMessage onMessage(PacketGetCapesVisuals message, MessageContext ctx) {
        // getVisualMap() is called when the world thread task runs, not when the request arrives,
        // and only the requesting player gets the reply.
        FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(() -> {
            PacketSendCapesVisuals packet = new PacketSendCapesVisuals(AchievementCapes.getCore().getVisualMap());
            AchievementCapes.getInstance().network.sendTo(packet, ctx.getServerHandler().field_147369_b);
        });
        // Returning null sends no immediate reply, because the reply is sent later by the world
        // thread task.
        return null;
    }

    /**
     * The request carries no fields, so nothing is read here or written in toBytes, and the two
     * must stay matched if a field is added.
     */
    @Override
    public void fromBytes(ByteBuf buf) {

    }

    @Override
    public void toBytes(ByteBuf buf) {

    }
}
