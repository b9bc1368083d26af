// Stand-in for Minecraft 1.12.2's RenderPlayer: rendering a player calls each of its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.player.EntityPlayer;

public class RenderPlayer {
    public final List<LayerRenderer<EntityPlayer>> field_177097_h = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <V extends net.minecraft.entity.EntityLivingBase, U extends LayerRenderer<V>> boolean func_177094_a(U layer) {
        return field_177097_h.add((LayerRenderer<EntityPlayer>) (LayerRenderer<?>) layer);
    }

    public void func_76986_a(EntityPlayer entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        for (LayerRenderer<EntityPlayer> layer : field_177097_h) {
            // Limb swing, head yaw and pitch go as zero, not the player's values as in the game.
            layer.func_177141_a(entity, 0.0F, 0.0F, partialTicks, entity.field_70173_aa + partialTicks, 0.0F, 0.0F, 0.0625F);
        }
        GlStateManager.func_179121_F();
    }
}
