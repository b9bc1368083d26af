package net.elmevan.achievcapes.client.model;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;

/**
 * Class for render process
 */
@SideOnly(Side.CLIENT)
public class CapeModel
		extends ModelBiped
{

    /**
     * Base render for rendering cape
     */
    public final ModelRenderer renderer;
    /**
     * Texture of cape
     */
    private final ResourceLocation texture;

    /**
     * The texture is looked up by the cape's serial number; a null cape throws here, and a missing
     * entry leaves the texture null.
     * @throws NullPointerException if the given cape is null
     */
    public CapeModel (ICape cape)
        throws NullPointerException
    {
        // A 10x16x1 box unwraps to 2*(1+10) = 22 by 1+16 = 17 pixels.
        this.field_78090_t = 22;
        this.field_78089_u = 17;

        this.texture = AchievementCapes.getCore().getClientVisualMap().get(cape.getSerialNumber());
        this.renderer = new ModelRenderer(this, 0, 0);
        this.renderer.func_78793_a(0f, 0f, 0f);
        this.renderer.func_78789_a(-5f, 0f, -1f, 10, 16, 1);
        this.field_78115_e.func_78792_a(this.renderer);
    }

    @Override
    public void func_78088_a (Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale)
    {
        // With no texture the cape is silently skipped.
        if (this.texture != null) {
            GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
            Minecraft.func_71410_x().field_71446_o.func_110577_a(texture);
            // 0.0625 is 1/16, one model unit per texture pixel.
            this.renderer.func_78785_a(0.0625f);
        }
    }

}
