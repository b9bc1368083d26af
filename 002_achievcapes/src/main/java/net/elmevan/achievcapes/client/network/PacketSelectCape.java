package net.elmevan.achievcapes.client.network;

import io.netty.buffer.ByteBuf;

import java.util.Collection;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.cape.property.CapePropertyManager;
import net.elmevan.achievcapes.common.capedata.CommonCapesData;
import net.elmevan.achievcapes.common.network.PacketSelectCapeValidate;

/**
 * The payload is one long of 8 bytes, written by toBytes and read back by fromBytes in the same
 * order.
 */
public class PacketSelectCape implements IMessage, IMessageHandler<PacketSelectCape, IMessage> {

    private long serialNumber;

    /**
     * This constructor lets the network layer create the message before fromBytes fills it.
     */
    public PacketSelectCape() {
    }

    public PacketSelectCape(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public IMessage onMessage(PacketSelectCape message, MessageContext ctx) {
        long serialNumber = message.serialNumber;
        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
        FMLCommonHandler.instance().getWorldThread(ctx.netHandler).func_152344_a(() -> {
            boolean can = false;
            // This stays -1, and can stays false, unless the serial is among this player's
            // available capes.
            long selectedSerialNumber = -1;
            CommonCapesData commonCapesData = AchievementCapes.logicalSideSplitter.commonCapesData;
            Collection<ICape> capes = commonCapesData.getAvailableCapes(player.func_110124_au());
            for (ICape cape : capes) {
                if (cape.getSerialNumber() == serialNumber) {
                    selectedSerialNumber = serialNumber;
                    can = true;
                    break;
                }
            }
            // The result goes to every client even on refusal, carrying -1 and false, and it is
            // sent before the stored property changes.
            PacketSelectCapeValidate packet = new PacketSelectCapeValidate(player.func_110124_au(), selectedSerialNumber, can);
            AchievementCapes.getInstance().network.sendToAll(packet);
            // The stored property changes only when the cape was found.
            if (can) {
                CapePropertyManager<ICape> commonCapePropertyManager = commonCapesData.getCapePropertyManager();
                CapeProperty<ICape> property = commonCapesData.getCapePropertyFromPlayer(player.func_110124_au());
                commonCapesData.setCapePropertyForPlayer(player.func_110124_au(), commonCapePropertyManager.
                        ofProperty(property).
                        setCapeSerialNumber(selectedSerialNumber));
            }
        });
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.serialNumber = buf.readLong();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(serialNumber);
    }
}
