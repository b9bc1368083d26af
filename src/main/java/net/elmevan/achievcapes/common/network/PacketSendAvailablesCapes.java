package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.client.gui.GuiCapeChooserScreen;
import net.elmevan.achievcapes.client.gui.GuiCapeChooserScreenDebug;

/**
 * Sends the serial numbers of a player's available capes. The client opens the cape chooser with
 * them: the gui index 0 opens GuiCapeChooserScreen, 1 opens GuiCapeChooserScreenDebug.
 */
public class PacketSendAvailablesCapes implements IMessage, IMessageHandler<PacketSendAvailablesCapes, IMessage> {

    private byte guiIndex;
    private long[] serialNumbers;

    /**
     * The no-argument constructor is needed so the network layer can create the packet before
     * fromBytes fills it.
     */
    public PacketSendAvailablesCapes() {

    }

    public PacketSendAvailablesCapes(byte guiIndex, long... serialNumbers) {
        this.guiIndex = guiIndex;
        this.serialNumbers = serialNumbers;
    }

    @SuppressWarnings("unused")
    @Override
    public IMessage onMessage(final PacketSendAvailablesCapes message, MessageContext ctx) {
        final CapeManager<ICape> clientCapeManager = AchievementCapes.getCore().getCapeManager(Side.CLIENT);
        final long[] availableSerialNumbers = message.serialNumbers;

        Minecraft.func_71410_x().func_152344_a(()-> {
            // Sized for every requested number; unknown serials are skipped and the array is cut
            // to the capes found. For example, 3 numbers with 1 unknown give 2 capes.
            ICape[] availableCapes = new ICape[availableSerialNumbers.length];

            int found = 0;
            for (long serialNumber : availableSerialNumbers) {
                Optional<ICape> cape = clientCapeManager.getCapeBySerialNumber(serialNumber);

                if (!cape.isPresent()) {
                    AchievementCapes.logger.error("Client can't find a cape with serialNumber:" + serialNumber);
                } else {
                    availableCapes[found++] = cape.get();
                }
            }

            availableCapes = Arrays.copyOf(availableCapes, found);
            FMLCommonHandler.instance().showGuiScreen(message.guiIndex == 1 ? new GuiCapeChooserScreenDebug(availableCapes) : new GuiCapeChooserScreen(availableCapes));

        });

        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Layout is the gui index byte, an int count, then that many longs: 1 + 4 + 8n bytes, so 3
        // capes take 29 bytes.
        this.guiIndex = buf.readByte();
        int serialCounts = buf.readInt();
        this.serialNumbers = new long[serialCounts];

        for (int i = 0; i < serialCounts; i++) {
            serialNumbers[i] = buf.readLong();
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(guiIndex);
        buf.writeInt(serialNumbers.length);
        for (long serialNumber : serialNumbers) {
            buf.writeLong(serialNumber);
        }
    }
}
