// Stand-in for Minecraft 1.12.2's TextureManager: registers dynamic textures under generated
// locations and keeps the one bound last.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> field_110585_a = new LinkedHashMap<>();
    private final Map<String, Integer> field_110584_c = new LinkedHashMap<>();
    public ResourceLocation bound;

    public void func_110577_a(ResourceLocation resource) {
        // Only remembers the location; the game also loads a missing texture and binds it in GL.
        this.bound = resource;
    }

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        int count = field_110584_c.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation(String.format("dynamic/%s_%d", name, count));
        field_110585_a.put(location, texture);
        return location;
    }
}
