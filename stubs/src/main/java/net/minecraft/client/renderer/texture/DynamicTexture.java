// Stand-in for Minecraft 1.12.2's DynamicTexture: a texture made from an image.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class DynamicTexture {
    public final int width;
    public final int height;

    public DynamicTexture(BufferedImage bufferedImage) {
        this.width = bufferedImage.getWidth();
        this.height = bufferedImage.getHeight();
    }
}
