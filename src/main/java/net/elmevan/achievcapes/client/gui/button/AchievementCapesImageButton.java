package net.elmevan.achievcapes.client.gui.button;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * Button without text drawn as one region of a texture; when hovered, the region just below it
 * (textureY + height) is drawn instead.
 */
public class AchievementCapesImageButton extends GuiButton {

	private final ResourceLocation texture;
	private final int textureX;
	private final int textureY;

	public AchievementCapesImageButton(int id, int x, int y, int textureX, int textureY, int width, int height, ResourceLocation texture) {
		super(id, x, y, width, height, "");
		this.textureX = textureX;
		this.textureY = textureY;
		this.texture = texture;
	}

	@Override
	public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
		if (this.field_146125_m) {
			mc.func_110434_K().func_110577_a(this.texture);
			// Hover bounds are half-open, as in AchievementCapesButton.
			this.field_146123_n = mouseX >= field_146128_h && mouseX < field_146128_h + field_146120_f && mouseY >= field_146129_i && mouseY < field_146129_i + field_146121_g;
			GlStateManager.func_179147_l();
			GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
			this.func_73729_b(field_146128_h, field_146129_i, textureX, textureY + (field_146123_n ? field_146121_g : 0), field_146120_f, field_146121_g);
		}
	}
}
