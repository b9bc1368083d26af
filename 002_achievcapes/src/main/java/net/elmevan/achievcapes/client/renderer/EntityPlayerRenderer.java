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
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.client.cape.ClientCape;
import net.elmevan.achievcapes.client.model.CapeModel;
import net.elmevan.achievcapes.client.model.CapeModels;

/**
 * Draws the selected cape of each rendered player as an extra layer. The model, stack and property
 * fields are overwritten on every call, so they only hold the values from the most recent player.
 */
@SideOnly(Side.CLIENT)
public class EntityPlayerRenderer implements LayerRenderer<EntityPlayer>
{
    private CapeModel model;
    private ItemStack stack;
    private CapeProperty<ClientCape> property;

    @Override
    public void func_177141_a(EntityPlayer player, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale)
    {
        // Every early return sits above the func_179094_E call, so that call is always matched by
        // the func_179121_F call after the model is drawn.
        if (player == null)
        {
            return;
        }

        if (player.func_82150_aj())
        {
            return;
        }

        // The property is read fresh each frame, so changes to the cape data show up on the next
        // render without any extra step.
        this.property = AchievementCapes.logicalSideSplitter.clientCapesData.getCapePropertyFromPlayer(player.func_110124_au());

        if (!this.property.hasCape())
        {
            return;
        }

        // A cape the player owns can still be suppressed through its "hidden" variable.
        if ((Boolean) this.property.varByName("hidden").getValue())
        {
            return;
        }

        this.stack = player.func_184582_a(EntityEquipmentSlot.CHEST);

        // The cape is skipped when the chest item matches this item's default instance.
        if (this.stack.func_185136_b(Items.field_185160_cR.func_190903_i()))
        {
            return;
        }

        // The cape and its model are both looked up by the same serial number. Either one missing
        // logs an error and skips drawing, and this repeats on every render call until the data is
        // resynced.
        Optional<ClientCape> cape = AchievementCapes.logicalSideSplitter.clientCapeManager.getCapeBySerialNumber(this.property.getCapeSerialNumber());
        Optional<CapeModel> capeModel = CapeModels.models.get(this.property.getCapeSerialNumber());

        if (!cape.isPresent())
        {
            AchievementCapes.logger.error(String.format("Cape with serial number %s on player %s doesn't exists on client! TRY RECONNECT TO SERVER!", this.property.getCapeSerialNumber(), player.func_145748_c_()));
            return;
        }

        if (!capeModel.isPresent())
        {
            AchievementCapes.logger.error(this.property.getCapeSerialNumber() + " hasn't a model. TRY RECONNECT TO SERVER!");
            return;
        }

        this.model = capeModel.get();

        GlStateManager.func_179094_E();

        // Offsets and rotations must come before the model call, because they only affect geometry
        // drawn afterwards.
        this.renderRotation(player, partialTicks);

        this.model.func_78088_a(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);

        GlStateManager.func_179121_F();
    }

    private void renderRotation(EntityPlayer player, float partialTicks)
    {
        boolean haveChestplate = !player.func_184582_a(EntityEquipmentSlot.CHEST).func_190926_b();
        boolean sneaking = player.func_70093_af();
        // A non-empty chest slot moves the cape down 0.02 and back 0.1 before the shared offset
        // below.
        if (haveChestplate)
        {
            GlStateManager.func_179109_b(0, -0.02F, 0.1F);
        }

        GlStateManager.func_179109_b(0.0F, sneaking ? 0.4F : 0.15F, (sneaking ? 0.05F : -0.01F));

        // Each term has the form prev + (cur - prev) * partialTicks, which interpolates between
        // two stored values. For example, prev 10, cur 14 and partialTicks 0.25 give 11. Each
        // desired value is the interpolated difference between two such pairs.
        double desiredX = player.field_71091_bM + (player.field_71094_bP - player.field_71091_bM) * partialTicks - (player.field_70169_q + (player.field_70165_t - player.field_70169_q) * partialTicks);
        double desiredY = player.field_71096_bN + (player.field_71095_bQ - player.field_71096_bN) * partialTicks - (player.field_70167_r + (player.field_70163_u - player.field_70167_r) * partialTicks);
        double desiredZ = player.field_71097_bO + (player.field_71085_bR - player.field_71097_bO) * partialTicks - (player.field_70166_s + (player.field_70161_v - player.field_70166_s) * partialTicks);

        float deltaYawOffset = player.field_70760_ar + (player.field_70761_aq - player.field_70760_ar) * partialTicks;
        // 0.017453292 is pi/180, which turns degrees into radians. (pointX, pointZ) is a unit
        // direction built from the interpolated angle.
        double pointX = MathHelper.func_76126_a(deltaYawOffset * 0.017453292F);
        double pointZ = -MathHelper.func_76134_b(deltaYawOffset * 0.017453292F);

        float pitch = MathHelper.func_76131_a(((float) desiredY) * 10.0F, -6.0F, 32.0F);
        // Projects the offset onto that direction and scales it by 100. For example, desiredX
        // 0.05, pointX 1 and pointZ 0 give 5.
        float speedPitch = (float) (desiredX * pointX + desiredZ * pointZ) * 100.0F;
        speedPitch = MathHelper.func_76131_a(speedPitch, 0.0F, 150.0F);

        float speed = player.field_71107_bF + (player.field_71109_bG - player.field_71107_bF) * partialTicks;
        pitch += MathHelper.func_76126_a((player.field_70141_P + (player.field_70140_Q - player.field_70141_P) * partialTicks) * 6.0F) * 32.0F * speed;
        pitch += sneaking ? 25.0F : 0.0F;

        // This is the perpendicular component of the same offset, also scaled by 100.
        float yaw = (float) (desiredX * pointZ - desiredZ * pointX) * 100.0F;
        yaw = MathHelper.func_76131_a(yaw, -20.0F, 20.0F);

        // The X-axis angle is 6 + speedPitch/2 + pitch. For example, speedPitch 40 and pitch 10
        // give 36. The yaw is then split evenly between the Z and Y axes.
        GlStateManager.func_179114_b(6.0F + speedPitch / 2.0F + pitch, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(yaw / 2.0F, 0.0F, 0.0F, 1.0F);
        GlStateManager.func_179114_b(yaw / 2.0F, 0.0F, 1.0F, 0.0F);
    }

    @Override
    public boolean func_177142_b()
    {
        return false;
    }
}
