/*
 * Handles player login and logout on the server. On login, the handler tells the client whether
 * the server has internet access and stops there if it does not. Otherwise it broadcasts an
 * initial cape selection, sends the cape list and visuals, restores or creates the player's
 * Side.SERVER cape data and property, syncs every online player's property to the newcomer and
 * runs the advancement check. On logout it saves the player's data and keeps the current property
 * as the last one. Both handlers reach shared state only through AchievementCapes.getCore() and
 * its network wrapper.
 */
package net.elmevan.achievcapes.common.event;

import java.util.Collection;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.IAchievementCapesCore;
import net.elmevan.achievcapes.advancement.AchievementCapesAdvancement;
import net.elmevan.achievcapes.cape.CapesList;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.common.capedata.CommonCapeDataSaver;
import net.elmevan.achievcapes.common.network.PacketChangeCapeProperty;
import net.elmevan.achievcapes.common.network.PacketInternetConnectionInfo;
import net.elmevan.achievcapes.common.network.PacketSelectCapeValidate;
import net.elmevan.achievcapes.common.network.PacketSendCapesList;
import net.elmevan.achievcapes.common.network.PacketSendCapesVisuals;
import net.elmevan.achievcapes.common.network.PacketSyncPlayerCapeProperties;
import net.elmevan.achievcapes.reference.Reference;

/**
 * Login and logout handlers that work on the Side.SERVER cape state, keyed by
 * player.func_110124_au().
 * A joining client is sent the cape data, and it is saved when the player leaves.
 */
public class PlayerConnectionEvent {
    @SubscribeEvent
    public void onPlayerJoined(PlayerEvent.PlayerLoggedInEvent event) {
        EntityPlayer player = event.player;
        IAchievementCapesCore core = AchievementCapes.getCore();

        PacketInternetConnectionInfo packet = new PacketInternetConnectionInfo();
        AchievementCapes.getInstance().network.sendTo(packet, (EntityPlayerMP) player);

        // Without a connection the player gets only a chat notice and the method returns, so that
        // login gets no cape list, cape data, property setup or advancement check.
        if (!AchievementCapes.hasInternetConnection) {
            TextComponentTranslation hasntConnectionText = new TextComponentTranslation("text.hasntInternet.achievcapes.name");
            player.func_145747_a(hasntConnectionText);
            return;
        }

        // This is broadcast with sendToAll, so it also reaches the joining player, and it goes out
        // ahead of the cape list and visuals.
        PacketSelectCapeValidate otherPlayersInitCapePropertyForThatPlayerPacket = new PacketSelectCapeValidate(player.func_110124_au(), -1L, true);
        AchievementCapes.getInstance().network.sendToAll(otherPlayersInitCapePropertyForThatPlayerPacket);

            World world = player.func_130014_f_();

            // The server's full cape set is copied into the array, so the client receives every
            // cape the server manager holds, not only the ones this player owns.
            PacketSendCapesList packetSendCapesList = new PacketSendCapesList(core.getCapeManager(Side.SERVER).getAllCapes().toArray(new ICape[0]));
            PacketSendCapesVisuals packetSendCapesVisuals = new PacketSendCapesVisuals(core.getVisualMap());

            AchievementCapes.getInstance().network.sendTo(packetSendCapesList, (EntityPlayerMP) player);
            AchievementCapes.logger.info("Capes list sended to client : " + player.toString() + " with uuid : " + player.func_110124_au());

            AchievementCapes.getInstance().network.sendTo(packetSendCapesVisuals, (EntityPlayerMP) player);
            AchievementCapes.logger.info("Capes visuals sended to client : " + player.toString() + " with uuid : " + player.func_110124_au());
            // A null collection means the server has no cape data for this UUID yet, which selects
            // the init branch below; otherwise each listed cape is re-added through
            // silentlyAddCapeForPlayer before the developer-cape check.
            Collection<ICape> playerAvailableCapes = core.getAvailableCapes(Side.SERVER, player.func_110124_au());
            if (playerAvailableCapes != null) {
                playerAvailableCapes.forEach(c -> core.silentlyAddCapeForPlayer(Side.SERVER, player, c));
                //grant the developer cape if the developer doesn't have it yet
                core.addCapeForPlayerIf(Side.SERVER, p -> p.func_110124_au().equals(Reference.DEVELOPER_UUID) && !playerAvailableCapes.contains(CapesList.DEVELOPER_CAPE), player, CapesList.DEVELOPER_CAPE);
            } else {
                // Data is initialised before the developer-cape check, and that check here has no
                // contains test because no earlier cape collection exists for this player.
                core.initCapeDataForPlayer(Side.SERVER, player.func_110124_au());
                core.addCapeForPlayerIf(Side.SERVER, p -> p.func_110124_au().equals(Reference.DEVELOPER_UUID), player, CapesList.DEVELOPER_CAPE);
            }
            // A stored property is reapplied on the server and broadcast; when there is none, an
            // empty property from the property manager is set on the server and another empty one
            // is broadcast, so every client gets an entry for this UUID either way.
            CapeProperty lastProperty = core.getCapePropertyFromPlayer(Side.SERVER, player::func_110124_au);
            if (lastProperty != null) {
                core.setCapePropertyForPlayer(Side.SERVER, player.func_110124_au(), lastProperty);
                PacketChangeCapeProperty packetChangeCapeProperty = new PacketChangeCapeProperty(player.func_110124_au(), lastProperty);
                AchievementCapes.getInstance().network.sendToAll(packetChangeCapeProperty);
            } else {
                core.setCapePropertyForPlayer(Side.SERVER, player.func_110124_au(), core.getCapePropertyManager(Side.SERVER).createEmptyProperty());
                PacketChangeCapeProperty packetChangeCapeProperty = new PacketChangeCapeProperty(player.func_110124_au(), core.getCapePropertyManager(Side.SERVER).createEmptyProperty());
                AchievementCapes.getInstance().network.sendToAll(packetChangeCapeProperty);
            }
            // This goes only to the joining player. Its payload is built at encode time from all
            // online players.
            // Sent after the cape data is restored, so the sync reflects what was just added.
            PacketSyncPlayerCapeProperties packetSyncPlayers = new PacketSyncPlayerCapeProperties();
            AchievementCapes.getInstance().network.sendTo(packetSyncPlayers, (EntityPlayerMP) player);

        // The advancement check runs only when both the world and the player are the server-side
        // types, while the earlier sendTo casts assume a server player without testing.
        if (world instanceof WorldServer && player instanceof EntityPlayerMP) {
            AchievementCapesAdvancement.checkForAdvancements((WorldServer)world,(EntityPlayerMP)player);
        }
    }
    /**
     * Data is saved first, then the current property, when present, is stored with
     * setLastCapePropertyForPlayer; a null property leaves the last one untouched.
     */
    @SubscribeEvent
    public void onPlayerLeaved(PlayerEvent.PlayerLoggedOutEvent event) {
        EntityPlayer player = event.player;
        CommonCapeDataSaver.savePlayerData(player);
        CapeProperty lastProperty = AchievementCapes.getCore().getCapePropertyFromPlayer(Side.SERVER, player::func_110124_au);
        if (lastProperty != null) {
            AchievementCapes.getCore().setLastCapePropertyForPlayer(Side.SERVER, player.func_110124_au(), lastProperty);
        }
    }
}
