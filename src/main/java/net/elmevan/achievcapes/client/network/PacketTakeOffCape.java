package net.elmevan.achievcapes.client.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.cape.property.CapePropertyManager;
import net.elmevan.achievcapes.common.network.PacketTakeOffCapeValidate;

/**
 * Carries no payload; the player comes from the connection, so both byte methods are empty.
 * The server makes no check and always confirms with true.
 */
public class PacketTakeOffCape
		implements IMessage, IMessageHandler<PacketTakeOffCape, IMessage>
{

	@Override
	public IMessage onMessage (PacketTakeOffCape message, MessageContext ctx)
	{

		final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

		// Deferred to the world thread, like cape selection.
		FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(() -> {

			CapeProperty property = AchievementCapes.getCore().getCapePropertyFromPlayer(Side.SERVER, player::func_110124_au);
			CapePropertyManager capePropertyManager = AchievementCapes.getCore().getCapePropertyManager(Side.SERVER);

			UUID playerUUID = player.func_110124_au();

			// Removal is never refused: the validation is always true and is sent to all clients.
			PacketTakeOffCapeValidate packet = new PacketTakeOffCapeValidate(playerUUID, true);
			AchievementCapes.getInstance().network.sendToAll(packet);

			// The serial number is set from a cape supplier that yields null.
			// That clears the cape. The broadcast to all clients goes out before this is stored.
			AchievementCapes.getCore()
					.setCapePropertyForPlayer(Side.SERVER,
							playerUUID,
							capePropertyManager.ofProperty(property)
									.setCapeSerialNumberByCape(() -> null));
		});

		return null;
	}

	@Override
	public void fromBytes (ByteBuf buf) { }

	@Override
	public void toBytes (ByteBuf buf) { }

}
