/*
 * Receives Forge's AdvancementEvent and hands the advancement, the player's server world and the
 * player to AchievementCapesAdvancement.checkForAdvancement.
 */
package net.elmevan.achievcapes.common.event;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.elmevan.achievcapes.advancement.AchievementCapesAdvancement;

/**
 * Grants the cape tied to an advancement as soon as a player completes it on the server.
 */
public class AdvancementEventHandler {
    @SubscribeEvent
    public void onAdvancement(AdvancementEvent event) {
        // A client-side player is not an EntityPlayerMP, so the event is ignored there.
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityPlayer();
        World world = player.func_130014_f_();
        // The world is type-checked as well before it is cast and passed on.
        if (world instanceof WorldServer)
            AchievementCapesAdvancement.checkForAdvancement(event.getAdvancement(), (WorldServer) world, player);
    }
}
