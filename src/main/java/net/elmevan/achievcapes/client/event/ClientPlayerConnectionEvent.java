/*
 * When the client disconnects from a server, clears the client side of the core through resetAll
 * and empties the cached cape models with CapeModels.reset, so capes and models from one
 * connection are not kept for the next.
 */
package net.elmevan.achievcapes.client.event;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.client.model.CapeModels;

@SideOnly(Side.CLIENT)
public class ClientPlayerConnectionEvent {
    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
        AchievementCapes.getCore().resetAll(Side.CLIENT);
        CapeModels.reset();
    }
}
