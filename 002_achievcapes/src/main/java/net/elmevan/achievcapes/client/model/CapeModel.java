package net.elmevan.achievcapes.client.model;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.client.cape.ClientCape;

/**
 * Class for render process
 */
@SideOnly(Side.CLIENT)
public class CapeModel extends ModelBiped {

    /**
     * Base render for rendering cape
     */
    public ModelRenderer renderer;

    /**
     * Texture of cape
     */
    private ResourceLocation TEXTURE;

    /**
     * Constructor of CapeModel
     * @throws NullPointerException if the given cape is null
     */
    public CapeModel(ClientCape CAPE) throws NullPointerException {

        field_78090_t = 22;
        field_78089_u = 17;
        // The texture is looked up once, here, by the cape's serial number. A null cape throws
        // before the lookup, and a serial with no map entry leaves TEXTURE null.
        TEXTURE = AchievementCapes.logicalSideSplitter.clientCapesVisual.getMap().get(
                CAPE.getSerialNumber());
        this.renderer = new ModelRenderer(this, 0, 0);
        this.renderer.func_78793_a(0.0F, 0.0F, 0.0F);
        this.renderer.func_78789_a(-5.0F, 0.0F, 2.0F, 10, 16, 1);
        this.field_78115_e.func_78792_a(this.renderer);
    }

    @Override
    public void func_78088_a(Entity entityIn, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale)
    {
        // With no texture this call draws nothing. The scale argument is ignored, and 0.0625F is
        // always passed instead.
        if (TEXTURE != null) {
            Minecraft.func_71410_x().field_71446_o.func_110577_a(this.TEXTURE);
            this.renderer.func_78785_a(0.0625F);
        }
    }
}
