// Stand-in for Minecraft 1.12.2's RenderManager: the "default" and "slim" player renderers (Forge's
// skin map); players are drawn with the "default" one.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class RenderManager {
    private final Map<String, RenderPlayer> skinMap = new LinkedHashMap<>();
    public float field_78735_i;
    private boolean field_178639_r = true;

    public RenderManager() {
        skinMap.put("default", new RenderPlayer());
        skinMap.put("slim", new RenderPlayer());
    }

    public Map<String, RenderPlayer> getSkinMap() {
        return skinMap;
    }

    public void func_178631_a(float playerViewYIn) {
        this.field_78735_i = playerViewYIn;
    }

    public void func_178633_a(boolean renderShadowIn) {
        this.field_178639_r = renderShadowIn;
    }

    public void func_188391_a(Entity entityIn, double x, double y, double z, float yaw, float partialTicks, boolean p_188391_10_) {
        // Only players are drawn, always with the default renderer; the game picks by entity class
        // and by skin model.
        if (entityIn instanceof EntityPlayer) {
            skinMap.get("default").func_76986_a((EntityPlayer) entityIn, x, y, z, yaw, partialTicks);
        }
    }
}
