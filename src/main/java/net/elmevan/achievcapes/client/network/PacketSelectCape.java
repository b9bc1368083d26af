/*
 * The handler takes the serial number and sending player from the message, then queues the work on
 * the world thread. There it searches the sender's available capes for that number. It broadcasts
 * the result to every client and, only on a match, stores a copy of the player's property with the
 * new serial number.
 */
package net.elmevan.achievcapes.client.network;

import io.netty.buffer.ByteBuf;

import java.util.Collection;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.cape.property.CapePropertyManager;
import net.elmevan.achievcapes.common.network.PacketSelectCapeValidate;

/**
 * Sent from client to server; the server grants the cape only if it is among the player's
 * available capes.
 * The payload is one long of 8 bytes, written by toBytes and read back by fromBytes in the same
 * order.
 */
public class PacketSelectCape
		implements IMessage, IMessageHandler<PacketSelectCape, IMessage>
{

	private long serialNumber;

	/**
	 * The receiving side builds the message with this constructor and then fills it through
	 * fromBytes.
	 */
	public PacketSelectCape ()
	{
	}

	public PacketSelectCape (long serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	@Override
	public IMessage onMessage (PacketSelectCape message, MessageContext ctx)
	{

		// Read into finals so the queued lambda can use them after this method returns.
		final long serialNumber = message.serialNumber;
		final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

		FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(() -> {

			boolean can = false;
			// Stays -1 when nothing matches, and that value is broadcast together with false.
			long selectedSerialNumber = -1L;

			Collection<ICape> capes = AchievementCapes.getCore().getAvailableCapes(Side.SERVER, player.func_110124_au());

			// Example: a request for 7 with capes 3 and 7 available stops at 7, so the result is 7
			// and true.
			for (ICape cape : capes)

				if (cape.getSerialNumber() == serialNumber) {
					selectedSerialNumber = serialNumber;
					can = true;

					break;
				}

			// The result is sent before the stored property changes.
			PacketSelectCapeValidate packet = new PacketSelectCapeValidate(player.func_110124_au(), selectedSerialNumber, can);
			AchievementCapes.getInstance().network.sendToAll(packet);

			if (can) {

				CapePropertyManager capePropertyManager = AchievementCapes.getCore().getCapePropertyManager(Side.SERVER);
				CapeProperty property = AchievementCapes.getCore().getCapePropertyFromPlayer(Side.SERVER, player.func_110124_au());

				// The new property is built from the current one through the manager, with only
				// the serial number replaced.
				AchievementCapes.getCore()
						.setCapePropertyForPlayer(Side.SERVER,
								player.func_110124_au(),
								capePropertyManager.ofProperty(property)
										.setCapeSerialNumber(selectedSerialNumber));
			}
		});

		// No reply message; the result reaches clients through the broadcast.
		return null;
	}

	@Override
	public void fromBytes (ByteBuf buf)
	{
		this.serialNumber = buf.readLong();
	}

	@Override
	public void toBytes (ByteBuf buf)
	{
		buf.writeLong(this.serialNumber);
	}

}
