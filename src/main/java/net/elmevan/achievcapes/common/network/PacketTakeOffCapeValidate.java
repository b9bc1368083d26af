/*
 * Relays the server's verdict on one player's take-off request. The UUID goes out as two longs,
 * high bits first, then the flag as one byte, 17 bytes in all, and fromBytes reads them back in
 * that same order. onMessage acts only on an allowed verdict and passes the change to
 * PacketSelectCapeValidate.wearOnClient with serial -1.
 */
package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * The server's answer to taking a cape off, sent to every client. When allowed, clients set that
 * player's cape serial to -1, keeping the property's other vars.
 */
public class PacketTakeOffCapeValidate implements IMessage, IMessageHandler<PacketTakeOffCapeValidate, IMessage> {

    private UUID playerUUID;
    private boolean can;

    public PacketTakeOffCapeValidate() {}

    public PacketTakeOffCapeValidate(UUID playerUUID, boolean can) {
        this.playerUUID = playerUUID;
        this.can = can;
    }

    @Override
    public IMessage onMessage(PacketTakeOffCapeValidate message, MessageContext ctx) {
        final UUID playerUUID = message.playerUUID;
        // A refused verdict is dropped without touching client state, so the player keeps the cape
        // already shown.
        if (!message.can) return null;

        Minecraft.func_71410_x().func_152344_a(() -> PacketSelectCapeValidate.wearOnClient(playerUUID, -1L));
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.playerUUID = new UUID(buf.readLong(), buf.readLong());
        this.can = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(this.playerUUID.getMostSignificantBits());
        buf.writeLong(this.playerUUID.getLeastSignificantBits());
        buf.writeBoolean(this.can);
    }
}
