/*
 * Sends every online player's cape property from the server to one client and applies them there.
 * The server fills the map inside toBytes from the current player list and the Side.SERVER
 * properties, so it reflects the moment of encoding rather than construction. On the client,
 * fromBytes rebuilds the map and onMessage writes each entry into the Side.CLIENT store through
 * func_152344_a. The handler returns null, so nothing is sent back.
 */
package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.property.CapeProperty;

public class PacketSyncPlayerCapeProperties implements IMessage, IMessageHandler<PacketSyncPlayerCapeProperties,IMessage> {
    private Map<UUID,CapeProperty> playersProperty;

    @Override
    public IMessage onMessage(PacketSyncPlayerCapeProperties message, MessageContext ctx) {
        // Entries are only set, never cleared, so a client-side UUID absent from this map keeps
        // whatever property it already had.
        Map<UUID,CapeProperty> playersProperty = message.playersProperty;
        Minecraft.func_71410_x().func_152344_a(() -> playersProperty.entrySet().forEach(entry-> {
            UUID uuid = entry.getKey();
            CapeProperty property = entry.getValue();
            AchievementCapes.getCore().setCapePropertyForPlayer(Side.CLIENT,uuid,property);
        }));
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {

        // A fresh map is made on each decode; a count of 0 gives an empty map, and the handler
        // then changes nothing.
        this.playersProperty = new HashMap<>();
        int playersCount = buf.readInt();
        for (int i = 0; i < playersCount; i++){
            UUID playerUUID = new UUID(buf.readLong(), buf.readLong());
            // CapePropertySerializer.read must consume exactly the bytes that the property's
            // serializer writes in toBytes, or every later UUID is read from the wrong offset.
            CapeProperty property = CapeProperty.CapePropertySerializer.read(buf);
            this.playersProperty.put(playerUUID,property);
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {

        // The map is rebuilt on each encode, so a packet made with the no-argument constructor
        // still carries the current server state.
        this.playersProperty = new HashMap<>();
        List<EntityPlayerMP> players = FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v();
        players.forEach(player -> {
            UUID playerUUID = player.func_110124_au();
            CapeProperty property = AchievementCapes.getCore().getCapePropertyFromPlayer(Side.SERVER, playerUUID);
            this.playersProperty.put(playerUUID, property);
        });
        // Layout is an int count, then for each entry a UUID as two longs followed by the
        // serialized property. With 2 players that is 4 + 2 × (16 + property bytes).
        // The count goes first because fromBytes reads it to size its loop.
        buf.writeInt(playersProperty.size());
        playersProperty.entrySet().forEach(entry-> {
            UUID uuid = entry.getKey();
            buf.writeLong(uuid.getMostSignificantBits());
            buf.writeLong(uuid.getLeastSignificantBits());
            CapeProperty property = entry.getValue();
            property.getSerializer().write(buf);
        });
    }
}
