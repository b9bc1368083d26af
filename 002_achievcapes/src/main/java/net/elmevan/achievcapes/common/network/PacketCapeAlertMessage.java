package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.client.cape.ClientCape;
import net.elmevan.achievcapes.util.RarityUtil;

/**
 * Client-bound chat alert that a player got a cape. The handler returns null, so no reply is sent.
 */
public class PacketCapeAlertMessage implements IMessage, IMessageHandler<PacketCapeAlertMessage, PacketCapeAlertMessage>{

    private UUID playerUUID;
    private long serialNumber;

    public PacketCapeAlertMessage() {}

    public PacketCapeAlertMessage(UUID playerUUID, long serialNumber) {
        this.playerUUID = playerUUID;
        this.serialNumber = serialNumber;
    }

    @SuppressWarnings("unused")
    @Override
    public PacketCapeAlertMessage onMessage(PacketCapeAlertMessage message, MessageContext ctx) {
        final UUID playerUUID = message.playerUUID;
        final long serialNumber = message.serialNumber;

        final Minecraft minecraft = Minecraft.func_71410_x();
        // The language code is read before the task runs, and the task uses that captured value.
        String langCode = minecraft.func_135016_M().func_135041_c().func_135034_a();
        final CapeManager<ClientCape> clientCapeManager = AchievementCapes.logicalSideSplitter.clientCapeManager;

        // The cape lookup and the message run inside this task. An unknown serial number only logs
        // errors.
        minecraft.func_152344_a(() -> {
            Optional<ClientCape> cape = clientCapeManager.getCapeBySerialNumber(serialNumber);

            if (cape.isPresent()) {
                showMessage(playerUUID, minecraft.field_71439_g, cape.get(), langCode);
            } else {
                AchievementCapes.logger.error("Client hasn't a cape with serialNumber:" + serialNumber);
                AchievementCapes.logger.error("Client hasn't a cape with serialNumber:" + serialNumber);
                AchievementCapes.logger.error("Client hasn't a cape with serialNumber:" + serialNumber);
            }
        });
        return null;
    }

    @SuppressWarnings("deprecation")
    private void showMessage(UUID playerUUID, EntityPlayerSP player, ClientCape cape, String langCode) {
        TextComponentTranslation t1 = new TextComponentTranslation("text.player_got.achievcapes.name");
        TextComponentTranslation t2 = new TextComponentTranslation("text.enterValue.achievcapes.name",
                player.field_70170_p.func_152378_a(playerUUID).func_70005_c_());
        t2.func_150255_a(new Style().func_150238_a(TextFormatting.GOLD));
        TextComponentTranslation t3 = new TextComponentTranslation("text.player_got2.achievcapes.name");
        // Falls back to the en_us name when the cape has no translation for the client's language.
        TextComponentTranslation t4 = new TextComponentTranslation("text.enterCape.achievcapes.name",
                cape.getTranslates().get(cape.getTranslates().containsKey(langCode) ? langCode : "en_us"));
        t4.func_150255_a(new Style().func_150238_a(RarityUtil.getFormattingByRarity(cape.getRarity())));
        TextComponentTranslation t5 = new TextComponentTranslation("text.exclamationPoint.achievcapes.name");
        // Always built, but appended only when there is no internet connection.
        TextComponentTranslation t6 = new TextComponentTranslation("text.player_got_hasntInternet.achievcapes.name");

        // The parts are flattened to plain strings joined by spaces, so each part's style is
        // applied by func_150254_d here rather than kept as components.
        TextComponentString result = new TextComponentString(t1.func_150254_d() + " " + t2.func_150254_d() + " "
                + t3.func_150254_d() + " " + t4.func_150254_d() + " " + t5.func_150254_d());
        result.func_150258_a(!AchievementCapes.hasInternetConnection ? " " + t6.func_150254_d() : "");

        player.func_145747_a(result);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Wire layout: serial number, then UUID high bits, then low bits, 24 bytes in all. It must
        // match toBytes.
        serialNumber = buf.readLong();
        // Arguments are evaluated left to right, so the first long read becomes the most
        // significant bits.
        playerUUID = new UUID(buf.readLong(), buf.readLong());
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(serialNumber);
        buf.writeLong(playerUUID.getMostSignificantBits());
        buf.writeLong(playerUUID.getLeastSignificantBits());
    }
}
