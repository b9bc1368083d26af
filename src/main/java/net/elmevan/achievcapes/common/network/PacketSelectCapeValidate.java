package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.IAchievementCapesCore;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.cape.property.CapePropertyManager;

/**
 * The server's answer to a cape selection, sent to every client. When allowed, clients give that
 * player a property wearing the cape; a player they knew nothing of gets an empty one first, so
 * the join broadcast with serial -1 registers the player everywhere.
 */
public class PacketSelectCapeValidate implements IMessage, IMessageHandler<PacketSelectCapeValidate, IMessage> {

    private UUID playerUUID;
    private long serialNumber;
    private boolean can;

    public PacketSelectCapeValidate() {}

    public PacketSelectCapeValidate(UUID playerUUID, long serialNumber, boolean can) {
        this.playerUUID = playerUUID;
        this.serialNumber = serialNumber;
        this.can = can;
    }

    @Override
    public IMessage onMessage(PacketSelectCapeValidate message, MessageContext ctx) {
        final UUID playerUUID = message.playerUUID;
        final long serialNumber = message.serialNumber;
        if (!message.can) return null;

        Minecraft.func_71410_x().func_152344_a(() -> wearOnClient(playerUUID, serialNumber));
        return null;
    }

    /**
     * Sets the cape (-1 for none) that the client shows on that player, keeping the other vars.
     */
    static void wearOnClient(UUID playerUUID, long serialNumber) {
        IAchievementCapesCore core = AchievementCapes.getCore();
        CapePropertyManager manager = core.getCapePropertyManager(Side.CLIENT);
        CapeProperty property = core.getCapePropertyFromPlayer(Side.CLIENT, playerUUID);
        core.setCapePropertyForPlayer(Side.CLIENT, playerUUID,
                manager.ofProperty(property != null ? property : manager.createEmptyProperty())
                        .setCapeSerialNumber(serialNumber));
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Same order as toBytes: UUID as two longs, the serial, then the verdict.
        this.playerUUID = new UUID(buf.readLong(), buf.readLong());
        this.serialNumber = buf.readLong();
        this.can = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(this.playerUUID.getMostSignificantBits());
        buf.writeLong(this.playerUUID.getLeastSignificantBits());
        buf.writeLong(this.serialNumber);
        buf.writeBoolean(this.can);
    }
}
