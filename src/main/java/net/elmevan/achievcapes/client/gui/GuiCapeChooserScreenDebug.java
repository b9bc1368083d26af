/*
 * A debug screen for choosing a cape, shown only on the client. It pages through availableCapes
 * one cape at a time. For the current page it draws a spinning model of the cape and a preview of
 * the client player wearing the selected cape, which turns to follow the mouse. Button presses
 * send select, take-off and sync packets to the server and update page and selectedCape locally.
 * Keys change the AchievementCapes offsets, which are printed live on the screen. Setup must build
 * the buttons before updateButtonEnabled writes their flags.
 */
package net.elmevan.achievcapes.client.gui;

import java.io.IOException;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.client.gui.button.AchievementCapesButton;
import net.elmevan.achievcapes.client.gui.button.AchievementCapesImageButton;
import net.elmevan.achievcapes.client.model.CapeModel;
import net.elmevan.achievcapes.client.model.CapeModels;
import net.elmevan.achievcapes.client.network.PacketRequestSyncPlayerCapes;
import net.elmevan.achievcapes.client.network.PacketSelectCape;
import net.elmevan.achievcapes.client.network.PacketTakeOffCape;
import net.elmevan.achievcapes.util.LocalizationString;

import org.lwjgl.input.Keyboard;

/**
 * page is an index into availableCapes, and selectedCape is the cape that the preview and the
 * select button act on. Both page handlers reset selectedCape to availableCapes[page] whenever
 * page moves, so the two stay in step.
 */
@SideOnly(Side.CLIENT)
public class GuiCapeChooserScreenDebug extends AbstractGuiCapeChooserScreen {

    /**
     * Set in addButtons from the cape currently worn, then replaced by an entry of availableCapes
     * when there are any.
     */
    private Optional<ICape> selectedCape = Optional.empty();
    /**
     * Zero-based index of the cape shown. The page handlers wrap it at both ends.
     */
    private int page = 0;
    public String langCode;

    /**
     * Sum of partialTicks over every render call. drawCapeOnScreen multiplies it by 12 for the
     * cape's first rotation angle, so the angle grows with each frame drawn.
     */
    private float ticks = 0.0F;

    /**
     * Saved at the end of each render. drawPlayerOnScreen runs before the save, so it reads the
     * mouse position from the previous frame.
     */
    private float oldMouseX = 0.0F, oldMouseY = 0.0F;

    private AchievementCapesButton nextPageBtn, prevPageBtn;
    private AchievementCapesButton selectButton, takeOffButton;
    private AchievementCapesImageButton syncButton, closeButton, imgurButton;

    public GuiCapeChooserScreenDebug(ICape... capes) {
        super(capes);
    }

    /**
     * Order matters: buildGui creates the buttons that updateButtonEnabled writes to, and the
     * superclass call comes last.
     */
    @Override
    public void func_73866_w_() {
        this.langCode = super.field_146297_k.func_135016_M().func_135041_c().func_135034_a();
        this.buildGui();
        this.updateButtonEnabled();
        super.func_73866_w_();
    }

    private void buildGui() {
        // Clearing first means a second call replaces the buttons instead of adding duplicates.
        this.field_146292_n.clear();
        this.addButtons();
    }

    private void addButtons() {
        // Looks up the worn cape by the serial number in the client player's cape property. The
        // result is empty if the manager has no cape with that number.
        Optional<ICape> cape = AchievementCapes.getCore().getCapeManager(Side.CLIENT).getCapeBySerialNumber(
                AchievementCapes.getCore().getCapePropertyFromPlayer(Side.CLIENT, super.field_146297_k.field_71439_g::func_110124_au).getCapeSerialNumber()
        );

        cape.ifPresent(c -> this.selectedCape = Optional.of(c));
        // With no available capes, the selection keeps the worn cape, if any, and page keeps its
        // value.
        if (super.availableCapes.length > 0) {
            if (this.selectedCape.isPresent()) {
                // Opens on the page of the cape currently worn. If that cape is not among the
                // available ones, page keeps its earlier value; the selection is the cape shown.
                for (int i = 0; i < availableCapes.length; i++) {
                    if (selectedCape.get().getSerialNumber() == availableCapes[i].getSerialNumber()) {
                        this.page = i;
                        break;
                    }
                }
                this.selectedCape = Optional.of(availableCapes[this.page]);
            }
            else this.selectedCape = Optional.ofNullable(super.availableCapes[0]);
        }

        // Ids 0 to 6 follow creation order, but the action handler matches buttons by field
        // reference, not by id.
        this.closeButton = new AchievementCapesImageButton(0, this.field_146294_l - 20, 4, 16, 0, 16, 16, AbstractGuiCapeChooserScreen.WIDGETS_TEXTURE);
        this.func_189646_b(this.closeButton);
        this.selectButton = new AchievementCapesButton(1, (this.field_146294_l / 2) + 2, this.field_146295_m - 24, 73, 18, LocalizationString.ofText("select"));
        this.func_189646_b(this.selectButton);
        this.takeOffButton = new AchievementCapesButton(2, (this.field_146294_l / 2) - 73, this.field_146295_m - 24, 73, 18, LocalizationString.ofText("take_off"));
        this.func_189646_b(this.takeOffButton);
        this.syncButton = new AchievementCapesImageButton(3, this.field_146294_l - 40, 4, 0, 0, 16, 16, AbstractGuiCapeChooserScreen.WIDGETS_TEXTURE);
        this.func_189646_b(this.syncButton);
        this.imgurButton = new AchievementCapesImageButton(4, 4, this.field_146295_m - 20, 32, 0, 34, 16, AbstractGuiCapeChooserScreen.WIDGETS_TEXTURE);
        this.func_189646_b(this.imgurButton);
        String strNoAvailableCapes = LocalizationString.ofText("haventCapes");
        int lengthStrNoAvailableCapes = this.field_146289_q.func_78256_a(strNoAvailableCapes);
        // The arrows sit 8 px to either side of the centred no-capes message. For example, a
        // screen width of 400 and a message width of 100 give the left arrow x = (400-100)/2 - 28
        // = 122 and the right arrow x = (400+100)/2 + 8 = 258.
        this.prevPageBtn = new AchievementCapesButton(5, ((this.field_146294_l - lengthStrNoAvailableCapes) / 2) - 20 - 8, (this.field_146295_m / 2) + 64, 20, 54, "<");
        this.nextPageBtn = new AchievementCapesButton(6, ((this.field_146294_l + lengthStrNoAvailableCapes) / 2) + 8, (this.field_146295_m / 2) + 64, 20, 54, ">");
        this.func_189646_b(this.prevPageBtn);
        this.func_189646_b(this.nextPageBtn);
    }

    private void updateButtonEnabled() {
        CapeProperty playerCapeProperty = AchievementCapes.getCore().getCapePropertyFromPlayer(Side.CLIENT, this.field_146297_k.field_71439_g::func_110124_au);
        long wearingCapeSerialNumber = playerCapeProperty.getCapeSerialNumber();
        // Here -1 is the only serial number treated as no cape, independent of the hasCape check
        // below.
        this.takeOffButton.field_146124_l = wearingCapeSerialNumber != -1L;
        if (availableCapes.length > 0) {
            // When hasCape is false, the select button's flag is left at whatever value it already
            // had.
            if (playerCapeProperty.hasCape()) {
                this.selectButton.field_146124_l = wearingCapeSerialNumber != availableCapes[page].getSerialNumber();
            }
        }
        else {
            this.selectButton.field_146124_l = false;
        }
        // Paging needs two or more capes; with one cape, wrapping would land on the same page.
        nextPageBtn.field_146124_l = this.availableCapes.length > 1;
        prevPageBtn.field_146124_l = this.availableCapes.length > 1;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        String versionStr = "v".concat("1.1.1-beta");
        String authorStr = "Achievement Capes" + ". Made by ".concat("Jane Roe");
        // Credit text goes top-left, and the version goes bottom-right, right-aligned 4 px from
        // the edge, both in grey.
        this.func_73731_b(this.field_146289_q, authorStr, 3, 3, 0xAAAAAA);
        this.func_73731_b(
                this.field_146289_q, versionStr, this.field_146294_l - this.field_146289_q.func_78256_a(versionStr) - 4, this.field_146295_m - 10,
                0xAAAAAA
        );
        this.func_73732_a(this.field_146289_q, "--========DEBUG========--", this.field_146294_l / 2, this.field_146295_m / 2 - 115, 0xFFFFFF);
        // Shows the offsets that the key handler changes, one line every 8 px.
        this.func_73731_b(this.field_146289_q, "offsetX: " + AchievementCapes.offsetX, 3, 17, 0xFFFFFF);
        this.func_73731_b(this.field_146289_q, "offsetY: " + AchievementCapes.offsetY, 3, 25, 0xFFFFFF);
        this.func_73731_b(this.field_146289_q, "offsetZ: " + AchievementCapes.offsetZ, 3, 33, 0xFFFFFF);
        if (availableCapes.length > 0) {
            // One-based for display: page 0 of 3 reads "1/3".
            String pageString = String.valueOf(page + 1) + "/" + String.valueOf(availableCapes.length);
            int lengthPageString = this.field_146289_q.func_78256_a(pageString);
            this.func_73731_b(this.field_146289_q, pageString, (this.field_146294_l - lengthPageString) / 2, (this.field_146295_m / 2) + 42, 0xFFFFFF);
            // A serial number with no entry in CapeModels.models gives an empty Optional, and
            // drawCapeOnScreen then draws nothing.
            Optional<CapeModel> capeModel = CapeModels.models.getOrDefault(availableCapes[page].getSerialNumber(), Optional.empty());
            // With a screen height of 240, y is (240 - 28.125) / 2 + 74 = 179.94, below the page
            // counter at 162. The width and height factors are 50 and 56.25.
            drawCapeOnScreen(capeModel, this.field_146294_l / 2, ((this.field_146295_m - 112.5F / 4.0F) / 2.0F) + 74.0F, 200.0F / 4.0F, 225.0F / 4.0F, partialTicks);
            GlStateManager.func_179124_c(1.0F, 1.0F, 1.0F);
        }
        else {
            String strNoAvailableCapes = LocalizationString.ofText("haventCapes");
            int lengthStrNoAvailableCapes = this.field_146289_q.func_78256_a(strNoAvailableCapes);
            this.func_73731_b(this.field_146289_q, strNoAvailableCapes, (this.field_146294_l - lengthStrNoAvailableCapes) / 2, (this.field_146295_m / 2) + 87, 0xFFFFFF);
        }
        // Drawn after the cape and before oldMouseX and oldMouseY are updated.
        drawPlayerOnScreen(this.field_146294_l / 2, this.field_146295_m / 2 + 22);
        this.oldMouseX = mouseX;
        this.oldMouseY = mouseY;
        this.ticks += partialTicks;
    }

    protected void func_146284_a(GuiButton button) throws IOException {
        if (button == this.closeButton) {
            super.field_146297_k.field_71439_g.func_71053_j();
        }
        else if (button == this.selectButton) {
            // Does nothing without a selection. Otherwise it sends the serial number and flips
            // both flags locally at once, without waiting for any reply.
            if (!this.selectedCape.isPresent()) return;
            PacketSelectCape packet = new PacketSelectCape(this.selectedCape.get().getSerialNumber());
            AchievementCapes.getInstance().network.sendToServer(packet);
            this.takeOffButton.field_146124_l = true;
            this.selectButton.field_146124_l = false;
        }
        else if (button == this.syncButton) {
            // Only sends the request; page, selection and flags stay unchanged here.
            PacketRequestSyncPlayerCapes packet = new PacketRequestSyncPlayerCapes();
            AchievementCapes.getInstance().network.sendToServer(packet);
        }
        else if (button == this.takeOffButton) {
            // The packet is sent before takeOffCape repositions page locally. The flags are
            // flipped the reverse way from select.
            PacketTakeOffCape packet = new PacketTakeOffCape();
            AchievementCapes.getInstance().network.sendToServer(packet);
            this.takeOffCape();
            this.takeOffButton.field_146124_l = false;
            this.selectButton.field_146124_l = true;
        }
        else if (button == this.nextPageBtn) {
            // Wraps forward: with 3 capes, page 2 goes to 0.
            this.page = (this.page + 1 < super.availableCapes.length) ? page + 1 : 0;
            this.selectedCape = Optional.of(this.availableCapes[this.page]);
            // The select flag depends on whether the new page holds the worn cape, so the flags
            // are recomputed here.
            this.updateButtonEnabled();
        }
        else if (button == this.prevPageBtn) {
            // Wraps backward: with 3 capes, page 0 goes to 2.
            this.page = (this.page - 1 >= 0) ? page - 1 : availableCapes.length - 1;
            this.selectedCape = Optional.of(this.availableCapes[this.page]);
            this.updateButtonEnabled();
        }
    }

    @Override
    protected void func_73869_a(char chr, int code) throws IOException {
        // The superclass sees the key first. The checks below each test a different key code, so
        // one press moves at most one offset.
        super.func_73869_a(chr, code);
        boolean shiftDown = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT);
        boolean controlDown = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL);
        if (code == Keyboard.KEY_A) {
            // The step is 0.1 with left control held, otherwise 0.01 with left shift, otherwise
            // 0.001. The sum is rounded to three decimals, so 0.1 plus 0.001 gives round(101.0) /
            // 1000 = 0.101 and repeated presses do not build up floating-point drift.
            AchievementCapes.offsetX = Math.round((AchievementCapes.offsetX + (controlDown ? 0.1 : shiftDown ? 0.01 : 0.001)) * Math.pow(10, 3)) / Math.pow(10, 3);
        }
        if (code == Keyboard.KEY_D) {
            // A and D move offsetX in opposite directions, W and S move offsetY (W subtracts), and
            // Z and X move offsetZ (Z adds).
            AchievementCapes.offsetX = Math.round((AchievementCapes.offsetX - (controlDown ? 0.1 : shiftDown ? 0.01 : 0.001)) * Math.pow(10, 3)) / Math.pow(10, 3);
        }
        if (code == Keyboard.KEY_W) {
            AchievementCapes.offsetY = Math.round((AchievementCapes.offsetY - (controlDown ? 0.1 : shiftDown ? 0.01 : 0.001)) * Math.pow(10, 3)) / Math.pow(10, 3);
        }
        if (code == Keyboard.KEY_S) {
            AchievementCapes.offsetY = Math.round((AchievementCapes.offsetY + (controlDown ? 0.1 : shiftDown ? 0.01 : 0.001)) * Math.pow(10, 3)) / Math.pow(10, 3);
        }
        if (code == Keyboard.KEY_Z) {
            AchievementCapes.offsetZ = Math.round((AchievementCapes.offsetZ + (controlDown ? 0.1 : shiftDown ? 0.01 : 0.001)) * Math.pow(10, 3)) / Math.pow(10, 3);
        }
        if (code == Keyboard.KEY_X) {
            AchievementCapes.offsetZ = Math.round((AchievementCapes.offsetZ - (controlDown ? 0.1 : shiftDown ? 0.01 : 0.001)) * Math.pow(10, 3)) / Math.pow(10, 3);
        }
    }

    public boolean func_73868_f() {
        return false;
    }

    /**
     * Returns before any GL call when the cape has no model.
     */
    private void drawCapeOnScreen(Optional<CapeModel> model, double x, double y, float width, float height, float partialTicks) {
        if (!model.isPresent()) return;

        GlStateManager.func_179142_g();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, 40.0D);
        GlStateManager.func_179152_a(width, height, 0.0F);
        // The angle here is 12 times the accumulated ticks, so it changes frame by frame; the next
        // rotation uses a fixed -6.
        GlStateManager.func_179114_b(12.0F * ticks, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(-6.0F, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179137_b(0.0D, 0.0D, 0.055D);
        // All of the float arguments are zero and the entity argument is null.
        model.get().func_78088_a(null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        GlStateManager.func_179121_F();
        GlStateManager.func_179101_C();

        // Disable OpenGl features
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
    }

    /**
     * Poses the client player and swaps its cape property for one built from selectedCape, then
     * renders it and restores both. The preview shows the chosen cape while the property stored
     * for the player ends up as it was.
     */
    private void drawPlayerOnScreen(double x, double y) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        GlStateManager.func_179142_g();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, 100.0D);
        GlStateManager.func_179152_a(-60.0F, 63.0F, 60.0F);
        GlStateManager.func_179114_b(180.0F, 0.0F, 0.0F, 1.0F);
        // This tilt uses the raw previous mouse y divided by 40, not the offset from the centre
        // used further down.
        GlStateManager.func_179114_b((float) Math.atan(this.oldMouseY / 40.0D) * 5.0F, 1.0F, 0.0F, 0.0F);
        RenderManager renderManager = Minecraft.func_71410_x().func_175598_ae();

        EntityPlayerSP player = super.field_146297_k.field_71439_g;
        // These are the player's live fields, saved so the pose set below can be undone after
        // rendering.
        float rYaw = player.field_70177_z;
        float rPitch = player.field_70125_A;
        float rYawHead = player.field_70759_as;
        float rYawOffset = player.field_70761_aq;
        float rPrevYawHead = player.field_70126_B;

        // Captured before the swap so that the worn cape's property can be put back afterwards.
        CapeProperty prevCapeProperty = AchievementCapes.getCore().getCapePropertyFromPlayer(Side.CLIENT, super.field_146297_k.field_71439_g::func_110124_au);

        double centerMouseX = ((this.field_146294_l / 2) - oldMouseX);
        double centerMouseY = ((this.field_146295_m / 2) - oldMouseY);
        // Example: the mouse 40 px left of centre gives centerMouseX = 40 and atan(1) * 40 = 31.4,
        // so this field becomes 148.6. The field saved as rYawOffset uses factor 20 and gets
        // 164.3. A mouse 80 px above centre sets the pitch-saved field to -(atan(1) * 10) - 4 =
        // -11.85.
        player.field_70177_z = 180.0F - (float) Math.atan(centerMouseX / 40.0D) * 40.0F;
        player.field_70125_A = -(float) Math.atan(centerMouseY / 80.0D) * 10.0F - 4.0F;
        player.field_70761_aq = 180.0F - (float) Math.atan(centerMouseX / 40.0D) * 20.0F;
        // Both head fields copy the new value of the field saved as rYaw.
        player.field_70759_as = player.field_70177_z;
        player.field_70126_B = player.field_70177_z;

        // The supplier yields the selected cape, or null when there is none.
        AchievementCapes.getCore().setCapePropertyForPlayer(
                Side.CLIENT, player.func_110124_au(),
                AchievementCapes.getCore().getCapePropertyManager(Side.CLIENT).createProperty(
                        () -> this.selectedCape.isPresent() ? this.selectedCape.get() : null
                )
        );

        // The flag set to false for this render is set back to true right after it.
        renderManager.func_178631_a(180.0F);
        renderManager.func_178633_a(false);
        renderManager.func_188391_a(player, 0.0D, 0.0D, 0.0D, 0.0F, 1.0F, true);
        renderManager.func_178633_a(true);
        // Pose and cape property are restored only after rendering; restoring them earlier would
        // render the real pose and cape instead of the preview.
        player.field_70177_z = rYaw;
        player.field_70125_A = rPitch;
        player.field_70759_as = rYawHead;
        player.field_70761_aq = rYawOffset;
        player.field_70126_B = rPrevYawHead;

        // Restore the previous cape property
        AchievementCapes.getCore().setCapePropertyForPlayer(
                Side.CLIENT, player.func_110124_au(),
                AchievementCapes.getCore().getCapePropertyManager(Side.CLIENT).ofProperty(prevCapeProperty)
        );

        GlStateManager.func_179121_F();
        GlStateManager.func_179101_C();

        // Disable OpenGl features
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
    }

    /**
     * Moves page to the selected cape's index in availableCapes, setting 0 on each miss so that
     * page ends at 0 when nothing matches. With no capes, it clears the selection instead.
     */
    private void takeOffCape() {
        if (availableCapes.length > 0) {
            for (int i = 0; i < availableCapes.length; i++) {
                if (selectedCape.get().getSerialNumber() == availableCapes[i].getSerialNumber()) {
                    this.page = i;
                    break;
                }
                else this.page = 0;
            }
        }
        else this.selectedCape = Optional.empty();
    }

}
