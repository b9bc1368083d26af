/*
 * Tells a client that a player has received a cape, printed as a styled chat line. The packet
 * carries the player's UUID and the cape's serial number; the sender fills them through the
 * two-argument constructor and toBytes writes them. On the receiving side, onMessage hands the
 * work to func_152344_a, which looks the cape up in the Side.CLIENT cape manager and calls
 * showMessage for the local player. onMessage returns null, so no reply is sent. The wire form is
 * one long for the serial number followed by the UUID as two longs, so fromBytes must read in the
 * same order that toBytes writes.
 */
package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.util.RarityUtil;

public class PacketCapeAlertMessage implements IMessage, IMessageHandler<PacketCapeAlertMessage, PacketCapeAlertMessage> {

    private UUID playerUUID;
    private long serialNumber;

    /**
     * The no-argument constructor leaves both fields unset until fromBytes fills them on the
     * receiving side.
     */
    public PacketCapeAlertMessage() {}
    public PacketCapeAlertMessage(UUID playerUUID, long serialNumber){
        this.playerUUID = playerUUID;
        this.serialNumber = serialNumber;
    }
    @Override
    public PacketCapeAlertMessage onMessage(PacketCapeAlertMessage message, MessageContext ctx) {

            // The deferred lambda works from these locals rather than reading the message fields
            // again.
            UUID playerUUID = message.playerUUID;
            long serialNumber = message.serialNumber;
            Minecraft minecraft = Minecraft.func_71410_x();
            minecraft.func_152344_a(() -> {

                CapeManager clientCapeManager = AchievementCapes.getCore().getCapeManager(Side.CLIENT);
                String langCode = minecraft.func_135016_M().func_135041_c().func_135034_a();
                // An unknown serial number, such as one missing from the client's cape list, only
                // logs errors and puts nothing in chat.
                Optional<ICape> cape = clientCapeManager.getCapeBySerialNumber(serialNumber);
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

    private void showMessage(UUID playerUUID, EntityPlayerSP player, ICape cape, String langCode) {
        TextComponentTranslation playerGotText = new TextComponentTranslation("text.player_got.achievcapes.name");
        // A player this client's world doesn't hold (another dimension, out of range) is named by UUID.
        EntityPlayer rewarded = player.field_70170_p.func_152378_a(playerUUID);
        TextComponentTranslation playerNameText = new TextComponentTranslation("text.enterValue.achievcapes.name", rewarded != null ? rewarded.func_70005_c_() : playerUUID.toString());
        playerNameText.func_150255_a(new Style().func_150238_a(TextFormatting.GOLD));

        TextComponentTranslation hasGotCapeText = new TextComponentTranslation("text.player_got2.achievcapes.name");
        // The cape name uses the entry for the client's language code, or falls back to en_us when
        // that code is absent. For example, if fr_fr is not a key of getTranslates(), the en_us
        // text is shown. The colour comes from the cape's rarity on the following line.
        TextComponentTranslation capeNameText = new TextComponentTranslation("text.enterCape.achievcapes.name", cape.getTranslates().get(cape.getTranslates().containsKey(langCode)?langCode:"en_us"));
        capeNameText.func_150255_a(new Style().func_150238_a(RarityUtil.getFormattingByRarity(cape.getRarity())));
        TextComponentTranslation exclamationPointText = new TextComponentTranslation("text.exclamationPoint.achievcapes.name");

        TextComponentTranslation hasntInternetText = new TextComponentTranslation("text.player_got_hasntInternet.achievcapes.name");


        // The parts are joined with single spaces into one string component.
        // Each part's style is applied by func_150254_d here rather than kept as components.
        TextComponentString result =new TextComponentString(playerGotText.func_150254_d() + " " + playerNameText.func_150254_d()+ " " + hasGotCapeText.func_150254_d()+ " " + capeNameText.func_150254_d()+ " " + exclamationPointText.func_150254_d());
        // The no-internet suffix, with a leading space, is appended only when this side's
        // hasInternetConnection flag is false; otherwise an empty string is appended and the line
        // is unchanged.
        result.func_150258_a(!AchievementCapes.hasInternetConnection ? " "+hasntInternetText.func_150254_d():"");

        player.func_145747_a(result);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // The order mirrors toBytes: 8 bytes of serial number, then 16 bytes of UUID, 24 bytes per
        // message in all.
        this.serialNumber = buf.readLong();

        this.playerUUID = new UUID(buf.readLong(), buf.readLong());
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(this.serialNumber);

        buf.writeLong(this.playerUUID.getMostSignificantBits());
        buf.writeLong(this.playerUUID.getLeastSignificantBits());
    }
}
