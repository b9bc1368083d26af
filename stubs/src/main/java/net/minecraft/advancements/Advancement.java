// Stand-in for Minecraft 1.12.2's Advancement: only its id.
package net.minecraft.advancements;

import net.minecraft.util.ResourceLocation;

public class Advancement {
    private final ResourceLocation field_192081_a;

    public Advancement(ResourceLocation id) {
        this.field_192081_a = id;
    }

    public ResourceLocation func_192067_g() {
        return field_192081_a;
    }
}
