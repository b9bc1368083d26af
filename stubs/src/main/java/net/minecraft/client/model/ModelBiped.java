// Stand-in for Minecraft 1.12.2's ModelBiped: only the body part the mod hangs its cape on.
package net.minecraft.client.model;

public class ModelBiped extends ModelBase {
    public ModelRenderer field_78115_e = new ModelRenderer(this, 16, 16);
}
