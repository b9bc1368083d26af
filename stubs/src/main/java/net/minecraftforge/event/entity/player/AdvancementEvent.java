// Stand-in for Forge's AdvancementEvent (Minecraft 1.12.2): a player completed an advancement.
package net.minecraftforge.event.entity.player;

import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Unlike Forge's, extends Event rather than PlayerEvent, so PlayerEvent handlers miss it.
 */
public class AdvancementEvent extends Event {
    private final EntityPlayer entityPlayer;
    private final Advancement advancement;

    public AdvancementEvent(EntityPlayer player, Advancement advancement) {
        this.entityPlayer = player;
        this.advancement = advancement;
    }

    public EntityPlayer getEntityPlayer() {
        return entityPlayer;
    }

    public Advancement getAdvancement() {
        return advancement;
    }
}
