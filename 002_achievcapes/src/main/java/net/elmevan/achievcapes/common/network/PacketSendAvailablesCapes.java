package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.client.cape.ClientCape;
import net.elmevan.achievcapes.client.gui.GuiCapeChooser;

/**
 * Sends the serial numbers of a player's available capes. The client opens the cape chooser with
 * them.
 */
public class PacketSendAvailablesCapes implements IMessage, IMessageHandler<PacketSendAvailablesCapes, IMessage> {

    private long[] serialNumbers;

    /**
     * The no-argument constructor is needed so the network layer can create the packet before
     * fromBytes fills it.
     */
    public PacketSendAvailablesCapes() {

    }

    public PacketSendAvailablesCapes(long... serialNumbers) {
        this.serialNumbers = serialNumbers;
    }

    @SuppressWarnings("unused")
    @Override
    public IMessage onMessage(final PacketSendAvailablesCapes message, MessageContext ctx) {
        final CapeManager<ClientCape> clientCapeManager = AchievementCapes.logicalSideSplitter.clientCapeManager;
        final long[] availableSerialNumbers = message.serialNumbers;

        Minecraft.func_71410_x().func_152344_a(()-> {
            // Sized for every requested number, but unknown serials are skipped. For example, with
            // 3 numbers and 1 unknown, the last slot stays null.
            ClientCape[] availableCapes = new ClientCape[availableSerialNumbers.length];

            int col = 0;
            for (long serialNumber : availableSerialNumbers) {
                Optional<ClientCape> cape = clientCapeManager.getCapeBySerialNumber(serialNumber);

                if (!cape.isPresent()) {
                    AchievementCapes.logger.error("Client can't find a cape with serialNumber:" + serialNumber);
                } else {
                    availableCapes[col++] = cape.get();
                }
            }

            FMLCommonHandler.instance().showGuiScreen(new GuiCapeChooser(availableCapes));

        });

        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Layout is an int count, then that many longs: 4 + 8n bytes, so 3 capes take 28 bytes.
        int serialCounts = buf.readInt();
        this.serialNumbers = new long[serialCounts];

        for (int i = 0; i < serialCounts; i++) {
            serialNumbers[i] = buf.readLong();
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(serialNumbers.length);
        for (Long serialNumber : serialNumbers) {
            buf.writeLong(serialNumber);
        }
    }
}
