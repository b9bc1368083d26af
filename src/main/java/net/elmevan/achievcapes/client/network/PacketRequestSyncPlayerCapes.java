package net.elmevan.achievcapes.client.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.common.network.PacketSyncPlayerCapeProperties;

/**
 * Asks the server for every online player's cape property; only the sender gets the answer.
 * Carries no payload.
 */
public class PacketRequestSyncPlayerCapes
		implements IMessage, IMessageHandler<PacketRequestSyncPlayerCapes, IMessage>
{

	@Override
	public IMessage onMessage (PacketRequestSyncPlayerCapes message, MessageContext ctx)
	{

		final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

		// The answer's payload is gathered when it is encoded, so it is sent from the world thread.
		FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(() ->
				AchievementCapes.getInstance().network.sendTo(new PacketSyncPlayerCapeProperties(), player));

		return null;
	}

	@Override
	public void fromBytes (ByteBuf buf) { }

	@Override
	public void toBytes (ByteBuf buf) { }

}
