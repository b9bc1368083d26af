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
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.client.cape.ClientCape;

/**
 * Sends each online player's cape property to the client, keyed by player UUID.
 */
public class PacketSyncPlayerCapeProperties implements IMessage,
    IMessageHandler<PacketSyncPlayerCapeProperties, IMessage> {

  /**
   * Stays null until fromBytes or toBytes fills it.
   */
  private Map<UUID, CapeProperty<ICape>> playersProperty;

  @Override
  public IMessage onMessage(PacketSyncPlayerCapeProperties message, MessageContext ctx) {
    Map<UUID, CapeProperty<ICape>> PLAYERS_PROPERTY = message.playersProperty;

    Minecraft.func_71410_x().func_152344_a(() -> {
      PLAYERS_PROPERTY.entrySet().forEach((entry) -> {
        UUID uuid = entry.getKey();
        CapeProperty<ICape> property = entry.getValue();

        // Only the serial number carries over to the client-side property.
        CapeProperty<ClientCape> clientProperty =
            new CapeProperty<>(property.getCapeSerialNumber());
        AchievementCapes.logicalSideSplitter.clientCapesData
            .setCapePropertyForPlayer(uuid, clientProperty);
      });
    });

    return null;
  }

  @Override
  public void fromBytes(ByteBuf buf) {
    playersProperty = new HashMap<>();
    int playersCount = buf.readInt();

    for (int i = 0; i < playersCount; i++) {
      // The high bits are read before the low bits, matching the write order in toBytes.
      UUID playerUUID = new UUID(buf.readLong(), buf.readLong());
      CapeProperty<ICape> property = CapeProperty.CapePropertySerializer.read(buf);

      playersProperty.put(playerUUID, property);
    }
  }

  @Override
  public void toBytes(ByteBuf buf) {
    // The map is rebuilt from the server's player list, so any earlier contents are replaced. This
    // needs a running server instance.
    List<EntityPlayerMP> players = FMLCommonHandler.instance().getMinecraftServerInstance()
        .func_184103_al().func_181057_v();

    playersProperty = new HashMap<>();
    players.forEach((player) -> {
      UUID playerUUID = player.func_110124_au();
      CapeProperty<ICape> property = AchievementCapes.logicalSideSplitter.commonCapesData
          .getCapePropertyFromPlayer(playerUUID);
      playersProperty.put(playerUUID, property);
    });

    // The count goes first because fromBytes reads it to size its loop.
    buf.writeInt(playersProperty.size());

    playersProperty.entrySet().forEach((entry) -> {
      UUID uuid = entry.getKey();
      CapeProperty<ICape> property = entry.getValue();

      buf.writeLong(uuid.getMostSignificantBits());
      buf.writeLong(uuid.getLeastSignificantBits());
      property.getSerializer().write(buf);
    });
  }
}
