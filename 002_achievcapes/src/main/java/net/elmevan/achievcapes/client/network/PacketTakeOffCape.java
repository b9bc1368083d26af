package net.elmevan.achievcapes.client.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.common.capedata.CommonCapesData;
import net.elmevan.achievcapes.common.network.PacketTakeOffCapeValidate;

/**
 * This request has no payload. The server makes no check and always confirms with true.
 */
public class PacketTakeOffCape implements IMessage, IMessageHandler<PacketTakeOffCape, IMessage> {

    @Override
    public IMessage onMessage(PacketTakeOffCape message, MessageContext ctx) {
        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
        CommonCapesData commonCapesData = AchievementCapes.logicalSideSplitter.commonCapesData;
        // The property is read here on the network thread, and the task below stores the result
        // built from this earlier value.
        CapeProperty<ICape> property = commonCapesData.getCapePropertyFromPlayer(player::func_110124_au);
        FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(() -> {
            UUID playerUUID = player.func_110124_au();
            PacketTakeOffCapeValidate packet = new PacketTakeOffCapeValidate(playerUUID, true);
            AchievementCapes.getInstance().network.sendToAll(packet);
            // A supplier returning null clears the cape. The broadcast to all clients goes out
            // before this is stored.
            commonCapesData.setCapePropertyForPlayer(playerUUID,
                    commonCapesData.
                            getCapePropertyManager().
                            ofProperty(property).setCapeSerialNumberByCape(() -> null));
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
