// Stand-in for Minecraft 1.12.2's ModelRenderer: draws nothing; each render records in DRAWN the
// texture bound at that moment and the translations of the current matrix.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

public class ModelRenderer {
    public static final List<Object[]> DRAWN = new CopyOnWriteArrayList<>();

    public float field_78800_c, field_78797_d, field_78798_e;
    private final ModelBase model;
    private final List<float[]> boxes = new ArrayList<>();
    public List<ModelRenderer> field_78805_m;

    /**
     * Ignores the texture offsets, which the game keeps for the boxes added later.
     */
    public ModelRenderer(ModelBase model, int texOffX, int texOffY) {
        this.model = model;
    }

    public void func_78793_a(float rotationPointXIn, float rotationPointYIn, float rotationPointZIn) {
        this.field_78800_c = rotationPointXIn;
        this.field_78797_d = rotationPointYIn;
        this.field_78798_e = rotationPointZIn;
    }

    public ModelRenderer func_78789_a(float offX, float offY, float offZ, int width, int height, int depth) {
        boxes.add(new float[] {offX, offY, offZ, width, height, depth});
        return this;
    }

    public void func_78792_a(ModelRenderer renderer) {
        if (field_78805_m == null) {
            field_78805_m = new ArrayList<>();
        }
        field_78805_m.add(renderer);
    }

    /**
     * Draws neither boxes nor children and applies no rotation point, unlike the game.
     */
    public void func_78785_a(float scale) {
        ResourceLocation texture = Minecraft.func_71410_x().field_71446_o.bound;
        DRAWN.add(new Object[] {texture, GlStateManager.translations()});
    }
}
