package net.elmevan.achievcapes.client.gui;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.cape.ICape;

/**
 * Base of the cape chooser screens: holds the capes the player may choose from, in page order.
 * InputHandler closes any screen of this type on the menu or inventory key.
 */
@SideOnly(Side.CLIENT)
public abstract class AbstractGuiCapeChooserScreen extends GuiScreen {

    /**
     * Icon sheet of the image buttons: sync at (0, 0), close at (16, 0), Imgur at (32, 0), each
     * with its hovered look right below.
     */
    public static final ResourceLocation WIDGETS_TEXTURE = new ResourceLocation("achievcapes", "textures/gui/widgets.png");

    protected final ICape[] availableCapes;

    /**
     * capes may be empty; the screens then say the player has none.
     */
    public AbstractGuiCapeChooserScreen(ICape... capes) {
        this.availableCapes = capes;
    }
}
