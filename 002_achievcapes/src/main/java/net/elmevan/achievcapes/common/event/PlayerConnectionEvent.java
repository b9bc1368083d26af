package net.elmevan.achievcapes.common.event;

import java.util.Collection;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.LogicalSideSplitter;
import net.elmevan.achievcapes.advancement.AchievementCapesAdvancement;
import net.elmevan.achievcapes.cape.CapesList;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.common.capedata.CommonCapeDataSaver;
import net.elmevan.achievcapes.common.capedata.CommonCapesData;
import net.elmevan.achievcapes.common.network.PacketInternetConnectionInfo;
import net.elmevan.achievcapes.common.network.PacketSendCapesList;
import net.elmevan.achievcapes.common.network.PacketSendCapesVisuals;
import net.elmevan.achievcapes.common.network.PacketSyncPlayerCapeProperties;
import net.elmevan.achievcapes.reference.Reference;

/**
 * Login and logout handling: sends cape data to a joining client and saves it when the player
 * leaves.
 */
public class PlayerConnectionEvent {

    @SubscribeEvent
    public void onPlayerJoined(PlayerEvent.PlayerLoggedInEvent event) {
        EntityPlayer player = event.player;

        // Sent before the connection check so the client learns the status even when everything
        // else below is skipped.
        PacketInternetConnectionInfo packet = new PacketInternetConnectionInfo();
        AchievementCapes.getInstance().network.sendTo(packet, (EntityPlayerMP) player);
        if (!AchievementCapes.hasInternetConnection) {
            TextComponentTranslation hasntConnectionText = new TextComponentTranslation(
                    "text.hasntInternet.achievcapes.name");
            player.func_145747_a(hasntConnectionText);
            // Without internet, this login gets no cape list, visuals, cape data setup or
            // advancement check.
            return;
        }

        final World world = player.func_130014_f_();
        final LogicalSideSplitter SPLITTER = AchievementCapes.logicalSideSplitter;
        PacketSendCapesList packetSendCapesList = new PacketSendCapesList(
                SPLITTER.commonCapeManager.getAllCapes().toArray(new ICape[0]));
        PacketSendCapesVisuals packetSendCapesVisuals = new PacketSendCapesVisuals(
                SPLITTER.commonCapesVisual.getMap());

        // The list is sent before the visuals, and both go before the player's own cape data.
        AchievementCapes.getInstance().network.sendTo(packetSendCapesList, (EntityPlayerMP) player);
        AchievementCapes.logger.info(
                "Capes list sended to client : " + player.toString() + " with uuid : " + player.func_110124_au());

        AchievementCapes.getInstance().network.sendTo(packetSendCapesVisuals, (EntityPlayerMP) player);
        AchievementCapes.logger.info(
                "Capes visuals sended to client : " + player.toString() + " with uuid : " + player.func_110124_au());

        CommonCapesData commonCapesData = SPLITTER.commonCapesData;
        Collection<ICape> capes = commonCapesData.getAvailableCapes(player.func_110124_au());
        // Null means no stored data for this UUID, so a fresh record is created instead of
        // restoring capes.
        if (capes != null) {
            capes.forEach(c -> commonCapesData.addCapeForPlayer(player, c));

            // The developer cape is added only for the developer UUID and only if the restored
            // capes lack it.
            commonCapesData.addCapeForPlayerIf(
                    p -> p.func_110124_au().equals(Reference.DEVELOPER_UUID) && !capes.contains(CapesList.DEVELOPER_CAPE),
                    player, CapesList.DEVELOPER_CAPE);
        } else {
            commonCapesData.initCapeData(player.func_110124_au());
            commonCapesData.addCapeForPlayerIf(p -> p.func_110124_au().equals(Reference.DEVELOPER_UUID), player,
                    CapesList.DEVELOPER_CAPE);
        }

        // Sent after the cape data is restored, so the sync reflects what was just added.
        PacketSyncPlayerCapeProperties packetSyncPlayers = new PacketSyncPlayerCapeProperties();
        AchievementCapes.getInstance().network.sendTo(packetSyncPlayers, (EntityPlayerMP) player);

        if (world instanceof WorldServer && player instanceof EntityPlayerMP) {
            AchievementCapesAdvancement.checkForAdvancements((WorldServer) world, (EntityPlayerMP) player);
        }
    }

    @SubscribeEvent
    public void onPlayerLeaved(PlayerEvent.PlayerLoggedOutEvent event) {
        EntityPlayer player = event.player;

        // Saves on logout so capes gained during the session persist.
        CommonCapeDataSaver.savePlayerData(player);
    }

}
