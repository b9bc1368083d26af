/*
 * Renders a cape behind a player as a render layer. Each call resolves the player's client-side
 * cape property by UUID, checks it for a cape that isn't hidden, finds the cape in the client cape
 * manager and its model in CapeModels by serial number, then draws that model inside a pushed GL
 * matrix after renderRotation has positioned it. The model, stack and property fields are
 * overwritten on every call, so they only hold the values for the last player drawn.
 */
package net.elmevan.achievcapes.client.renderer;

import java.util.Optional;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.client.model.CapeModel;
import net.elmevan.achievcapes.client.model.CapeModels;

@SideOnly(Side.CLIENT)
public class EntityPlayerRenderer implements LayerRenderer<EntityPlayer> {

    private CapeModel model;
    private ItemStack stack;
    private CapeProperty property;

    @Override
    public void func_177141_a(EntityPlayer player, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (player == null) return;
        if (player.func_82150_aj()) return;
        this.property = AchievementCapes.getCore().getCapePropertyFromPlayer(Side.CLIENT, player.func_110124_au());
        if(this.property == null) return;
        // The single | does not short-circuit, so the "hidden" variable is read and cast to
        // Boolean even when hasCape is false; it must exist and hold a Boolean for every property.
        if (!this.property.hasCape() | (Boolean) this.property.varByName("hidden").getValue()) return;
        this.stack = player.func_184582_a(EntityEquipmentSlot.CHEST);
        // Nothing is drawn when the chest stack matches the default stack of
        // Items.field_185160_cR.
        if (this.stack.func_185136_b(Items.field_185160_cR.func_190903_i())) return;

        Optional<ICape> cape = AchievementCapes.getCore().getCapeManager(Side.CLIENT).getCapeBySerialNumber(property.getCapeSerialNumber());
        if (!cape.isPresent()) {
            AchievementCapes.logger.warn(String.format("Cape with serial number %s on player %s doesn't exists on client! TRY RECONNECT TO SERVER!", property.getCapeSerialNumber(), player.func_145748_c_()));
            return;
        }

        // Using Optional.empty as the default makes a missing key and a stored empty model behave
        // the same: both are logged and skipped.
        Optional<CapeModel> capeModel = CapeModels.models.getOrDefault(property.getCapeSerialNumber(), Optional.empty());
        if (!capeModel.isPresent()) {
            AchievementCapes.logger.warn(property.getCapeSerialNumber() + " hasn't a model. TRY RECONNECT TO SERVER!");
            return;
        }
        this.model = capeModel.get();

        // The push and pop keep this layer's translations and rotations out of later rendering.
        GlStateManager.func_179094_E();
        this.renderRotation(player, partialTicks);
        this.model.func_78088_a(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        GlStateManager.func_179121_F();
    }

    private void renderRotation(EntityPlayer player, float partialTicks) {
        boolean haveChestplate = !player.func_184582_a(EntityEquipmentSlot.CHEST).func_190926_b();
        final boolean sneaking = player.func_70093_af();
        // Each axis is the difference between two interpolations taken at the same partialTicks,
        // so the result moves smoothly between ticks.
        double desiredX = MathHelper.func_151238_b(player.field_71091_bM, player.field_71094_bP, partialTicks) - MathHelper.func_151238_b(player.field_70169_q, player.field_70165_t, partialTicks);
        double desiredY = MathHelper.func_151238_b(player.field_71096_bN, player.field_71095_bQ, partialTicks) - MathHelper.func_151238_b(player.field_70167_r, player.field_70163_u, partialTicks);
        double desiredZ = MathHelper.func_151238_b(player.field_71097_bO, player.field_71085_bR, partialTicks) - MathHelper.func_151238_b(player.field_70166_s, player.field_70161_v, partialTicks);
        float deltaYawOffset = (float) MathHelper.func_151238_b(player.field_70760_ar, player.field_70761_aq, partialTicks);

        // 0.017453292 converts degrees to radians, and (pointX, pointZ) is a unit facing vector.
        // For example, a yaw of 0 gives (0, -1).
        double pointX = MathHelper.func_76126_a((deltaYawOffset * 0.017453292f));
        double pointZ = -MathHelper.func_76134_b((deltaYawOffset * 0.017453292f));

        float speed = (float) MathHelper.func_151238_b(player.field_71107_bF, player.field_71109_bG, partialTicks);
        // desiredY * 10 is clamped to [-6, 32], so 1.0 gives 10 and 5.0 gives 32. A sine bob
        // scaled by speed is then added, plus 25 while sneaking.
        float pitch = MathHelper.func_76131_a((float) desiredY * 10f, -6f, 32f);
        pitch += MathHelper.func_76126_a((float) MathHelper.func_151238_b(player.field_70141_P, player.field_70140_Q, partialTicks) * 6f) * 32f * speed;
        pitch += sneaking ? 25.0f : 0.0f;

        // speedPitch is the movement along the facing vector times 100, floored at 0 and capped at
        // 150. yaw is the sideways component, clamped to ±20.
        float speedPitch = (float) Math.max(((desiredX * pointX) + (desiredZ * pointZ)) * 100.0d, 0.0d);
        speedPitch = MathHelper.func_76131_a(speedPitch, 0.0F, 150.0F);
        float yaw = (float) ((desiredX * pointZ) - (desiredZ * pointX)) * 100;
        yaw = MathHelper.func_76131_a(yaw, -20.0F, 20.0F);

        // A non-empty chest slot moves the cape down 0.02 and back 0.1 so it clears the armour.
        if (haveChestplate) {
            GlStateManager.func_179109_b(0, -0.02F, 0.1F);
        }

        GlStateManager.func_179109_b(0f, 0f, 0.125f);
        // The tilt about X sums three terms. For example, speedPitch 50 and pitch 10 give 6 + 25 +
        // 10 = 41 degrees. The yaw is split into half a roll and an opposite half turn, and the
        // 180-degree turn makes the model face backward.
        GlStateManager.func_179114_b(6.0F + speedPitch / 2.0F + pitch, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(yaw / 2.0F, 0.0F, 0.0F, 1.0F);
        GlStateManager.func_179114_b(-yaw / 2.0F, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(180.0F, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179137_b(AchievementCapes.offsetX, AchievementCapes.offsetY, AchievementCapes.offsetZ);

        GlStateManager.func_179109_b(0F, sneaking ? 0.125f : 0f, 0F); //Sneaking
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }

}
