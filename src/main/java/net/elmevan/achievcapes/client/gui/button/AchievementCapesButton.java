/*
 * Draws a GUI button as a framed 3-pixel border plus centre, cut from one 128x128 tile of a shared
 * sheet, then its centred label on top. The constructor clamps the size to 16..128 so the frame
 * never reads past one tile. The drawing method updates the hover flag first, then getState picks
 * the tile (0 to 3) and the label method its colour. Press and release handlers set and clear
 * clicked, which switches the button to tile 3 while held.
 */
package net.elmevan.achievcapes.client.gui.button;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

public class AchievementCapesButton
		extends GuiButton
{

	private static final ResourceLocation TEXTURE = new ResourceLocation("achievcapes", "textures/gui/buttons.png");

	public static final int MIN_WIDTH = 16;
	public static final int MIN_HEIGHT = 16;

	public static final int MAX_WIDTH = 128;
	public static final int CORNER_WIDTH = 3;
	public static final int MAX_HEIGHT = 128;
	public static final int CORNER_HEIGHT = 3;

	public static final int TOP_EDGE_HEIGHT = 3;
	public static final int LEFT_EDGE_WIDTH = 3;
	public static final int RIGHT_EDGE_WIDTH = 3;
	public static final int BOTTOM_EDGE_HEIGHT = 3;

	/**
	 * Offsets of the left and top strips inside a tile; RIGHT_COORD and BOTTOM_COORD are 128 - 3 =
	 * 125, the last three pixels of the tile.
	 */
	public static final int LEFT_COORD = 3;
	public static final int TOP_COORD = 3;

	public static final int DOUBLE_CORNER_WIDTH = 6;
	public static final int RIGHT_COORD = 125;

	public static final int DOUBLE_CORNER_HEIGHT = 6;
	public static final int BOTTOM_COORD = 125;

	/**
	 * Set by the press handler and cleared on release.
	 */
	protected boolean clicked = false;
	/**
	 * Zero means automatic, state-based colour, so plain black can't be chosen as a fixed colour.
	 */
	public int textColor = 0x000000;
	public boolean shadowText = false;

	public AchievementCapesButton (int id, int x, int y, int width, int height, String text)
	{
		// Example: width 200 becomes 128 and width 5 becomes 16.
		super(id, x, y, Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, width)), Math.max(MIN_HEIGHT, Math.min(MAX_HEIGHT, height)), text);
	}

	protected int getState (boolean clicked)
	{
		// Reads field_146123_n, so the caller must refresh that flag first; the clicked parameter
		// is not read.
		int i = this.func_146114_a(field_146123_n);

		if (i != 0)
			i = this.clicked ? 3 : i;

		return i;
	}

	@Override
	public void func_191745_a (Minecraft mc, int mouseX, int mouseY, float partialTicks)
	{

		if (this.field_146125_m) {
			super.func_191745_a(mc, mouseX, mouseY, partialTicks);
			mc.func_110434_K().func_110577_a(TEXTURE);
			// True only when the mouse is inside the half-open rectangle from the button's origin
			// across its width and height; it must be set before getState.
			field_146123_n = mouseX >= field_146128_h && mouseX < field_146128_h + field_146120_f && mouseY >= field_146129_i && mouseY < field_146129_i + field_146121_g;
			int i = this.getState(this.clicked);
			GlStateManager.func_179147_l();
			GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
			// Alpha blending lets transparent pixels in the sheet show what lies behind the
			// button.
			GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA,
					GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
					GlStateManager.SourceFactor.ONE,
					GlStateManager.DestFactor.ZERO);
			GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
					GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

			// State picks a tile in a 2x2 grid: 1 gives (0,1), 2 gives (1,0), 3 gives (1,1), each
			// step moving 128 pixels.
			int textureX = i / 2;
			int textureY = i % 2;

			this.func_73729_b(field_146128_h,                           field_146129_i,                               textureX * MAX_WIDTH,  textureY * MAX_HEIGHT,     field_146120_f,                             TOP_EDGE_HEIGHT);
			this.func_73729_b(field_146128_h,                           field_146129_i + TOP_EDGE_HEIGHT,             textureX * MAX_WIDTH,  textureY * MAX_HEIGHT + TOP_COORD,     LEFT_EDGE_WIDTH,                            field_146121_g - TOP_EDGE_HEIGHT);
			// Centre fills what the edges leave; a 100x20 button gets a 94x14 centre.
			this.func_73729_b(field_146128_h + LEFT_EDGE_WIDTH,         field_146129_i + TOP_EDGE_HEIGHT,             textureX * MAX_WIDTH + LEFT_EDGE_WIDTH,     textureY * MAX_HEIGHT + CORNER_HEIGHT,      field_146120_f - LEFT_EDGE_WIDTH * 2,      field_146121_g - TOP_EDGE_HEIGHT - BOTTOM_EDGE_HEIGHT);
			// Right strip starts at the button's top row, so it also covers the top-right corner.
			this.func_73729_b(field_146128_h + field_146120_f - RIGHT_EDGE_WIDTH,   field_146129_i,                   textureX * MAX_WIDTH + RIGHT_COORD, textureY * MAX_HEIGHT,    RIGHT_EDGE_WIDTH,                           field_146121_g - TOP_EDGE_HEIGHT);
			this.func_73729_b(field_146128_h,                           field_146129_i + field_146121_g - BOTTOM_EDGE_HEIGHT, textureX * MAX_WIDTH,  textureY * MAX_HEIGHT + BOTTOM_COORD,  field_146120_f,             BOTTOM_EDGE_HEIGHT);
			// Bottom-right corner comes last, over the end of the bottom strip.
			this.func_73729_b(field_146128_h + field_146120_f - RIGHT_EDGE_WIDTH,   field_146129_i + field_146121_g - BOTTOM_EDGE_HEIGHT, textureX * MAX_WIDTH + RIGHT_COORD, textureY * MAX_HEIGHT + BOTTOM_COORD,   RIGHT_EDGE_WIDTH,           BOTTOM_EDGE_HEIGHT);

			this.func_146119_b(mc, mouseX, mouseY);
			// Calls the label override below, so the text is drawn after the frame and sits on
			// top.
			this.func_146111_b(mouseX, mouseY);
		}
	}

    @Override
    public void func_146111_b(int mouseX, int mouseY) {
        super.func_146111_b(mouseX, mouseY);
        FontRenderer fontrenderer = Minecraft.func_71410_x().field_71466_p;
        int j = 0x646464;

        // Disabled wins over clicked, clicked over hovered; otherwise 0x646464 is used.
        if (this.textColor == 0) {
            if (!this.field_146124_l) {
                j = 0x595959;
            }
            else if (this.clicked) {
                j = 0x99FF66;
            } else if (this.field_146123_n) {
                j = 0xE0E0E0;
            }
        }
        else
            j = textColor;

        // Centres the text: a 100-wide button with 40-wide text starts 30 pixels in; height 20
        // puts it 6 pixels down.
        fontrenderer.func_175065_a(this.field_146126_j, this.field_146128_h + this.field_146120_f / 2 - fontrenderer.func_78256_a(this.field_146126_j) / 2, this.field_146129_i + (this.field_146121_g - 8) / 2, j, this.shadowText);
    }

	/**
	 * Fired when the mouse button is released.
	 */
	public void func_146118_a(int mouseX, int mouseY) {
        // Back to the plain hover state once the mouse is released.
        clicked = false;
    }

	@Override
	public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        boolean state = super.func_146116_c(mc, mouseX, mouseY);
        // Only a press that the base class accepts marks the button as clicked.
        this.clicked = state;
	    return state;
	}

}
