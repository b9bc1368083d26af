/*
 * Carries a player's UUID and cape property and applies them on the client. toBytes writes the
 * UUID as two longs followed by the property's own serialized form, and fromBytes reads them back
 * in that order. The handler builds a client-side property from the carried one and sets it for
 * that player.
 */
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

public class PacketChangeCapeProperty implements IMessage, IMessageHandler<PacketChangeCapeProperty,IMessage>{

    private UUID playerUUID;
    private CapeProperty<?> property;

    /**
     * The empty constructor lets the network layer create an instance that fromBytes then fills.
     */
    public PacketChangeCapeProperty() {}

    public PacketChangeCapeProperty(UUID playerUUID, CapeProperty<?> property) {
        this.property = property;
        this.playerUUID = playerUUID;
    }

    @Override
    public IMessage onMessage(final PacketChangeCapeProperty message, MessageContext ctx) {
        final UUID playerUUID = message.playerUUID;
        // The update is handed to the client instance as a lambda, and only values taken from
        // message are used inside it.
        Minecraft.func_71410_x().func_152344_a(() -> {
            IAchievementCapesCore core = AchievementCapes.getCore();

            CapeProperty<?> property = message.property;
            // A carried property without a cape leaves the player unchanged.
            if (!property.hasCape())
                return;

            // The stored property is replaced by one built through the property manager from the
            // carried one.
            core.setCapePropertyForPlayer(Side.CLIENT, playerUUID, core
                    .getCapePropertyManager(Side.CLIENT).ofProperty(property));
        });

        // No reply packet is sent.
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // The UUID takes 16 bytes, most significant half first, matching toBytes.
        playerUUID = new UUID(buf.readLong(), buf.readLong());
        property = CapeProperty.CapePropertySerializer.read(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(playerUUID.getMostSignificantBits());
        buf.writeLong(playerUUID.getLeastSignificantBits());
        // Written by the property's own serializer; the static CapePropertySerializer.read in
        // fromBytes must consume exactly these bytes.
        property.getSerializer().write(buf);
    }}
