/*
 * Client screen that pages through the capes passed to its constructor, draws the current one as a
 * model and on a preview of the player, and sends select, take-off and sync requests to the
 * server. On init it reads the worn cape from the client capes data to choose the opening page,
 * builds the buttons and then sets their flags from what is worn. Each draw paints text, the model
 * and the preview, records the mouse and advances a slide counted in draws. Paging buttons only
 * start the slide; page and selectedCape change when it ends.
 */
package net.elmevan.achievcapes.client.gui;

import java.io.IOException;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.capedata.AbstractCapesData;
import net.elmevan.achievcapes.client.cape.ClientCape;
import net.elmevan.achievcapes.client.gui.button.AchievementCapesButton;
import net.elmevan.achievcapes.client.gui.button.AchievementCapesImageButton;
import net.elmevan.achievcapes.client.model.CapeModel;
import net.elmevan.achievcapes.client.model.CapeModels;
import net.elmevan.achievcapes.client.network.PacketRequestSyncPlayerCapes;
import net.elmevan.achievcapes.client.network.PacketSelectCape;
import net.elmevan.achievcapes.client.network.PacketTakeOffCape;
import net.elmevan.achievcapes.reference.Reference;
import net.elmevan.achievcapes.util.LocalizationString;
import net.elmevan.achievcapes.util.RarityUtil;

@SideOnly(Side.CLIENT)
public class GuiCapeChooser extends GuiScreen {
    public static final ResourceLocation WIDGETS_TEXTURE = new ResourceLocation("achievcapes", "textures/gui/widgets.png");

    // Models
    private int capeX, capeY, defaultCapeX, defaultCapeY;
    /**
     * Capes in page order; may be empty, which the draw, refresh, button-flag and take-off code
     * checks through its length before indexing.
     */
    private ClientCape[] availableCapes;
    /**
     * Kept equal to the cape at page once a non-empty list is shown; select sends this cape's
     * serial number.
     */
    private Optional<ClientCape> selectedCape = Optional.empty();

    public ClientCape[] getAvailableCapes() {
        return this.availableCapes;
    }

    /**
     * Index into availableCapes of the displayed cape; wrapped in animationEnd and realigned by
     * takeOffCape.
     */
    private int page = 0;
    /**
     * Read on init and used as the key for the cape name lookup, with en_us as fallback.
     */
    public String langCode;

    // Model animation
    private int renders = 0;
    /**
     * Set after drawPlayerOnScreen runs, so the preview follows the mouse one draw late.
     */
    private float oldMouseX = 0, oldMouseY = 0;
    /**
     * Measured in draws, not time: a slide ends on the draw where renders exceeds
     * startAnimationRenders by 21.
     */
    private final int ANIMATION_DURATION = 20;
    /**
     * Target x the cape eases toward during a slide, defaultCapeX - 100 for next and + 110 for
     * previous; zeroed when the slide ends.
     */
    private int moveCapeX = 0;
    /**
     * Pending page step of +1 or -1, applied only in animationEnd; 0 when idle.
     */
    private int incrementPage = 0;
    private int startAnimationRenders = 0;
    /**
     * While true, paging clicks are dropped, so at most one page change is pending.
     */
    private boolean animationPlaying = false;

    // Buttons
    private AchievementCapesButton nextPageBtn, prevPageBtn, selectButton, takeOffButton;
    private AchievementCapesImageButton syncButton, closeButton, imgurButton;

    /**
     * An empty list is allowed; the screen then shows the haventCapes text and disables select.
     */
    public GuiCapeChooser(ClientCape... capes) {
        this.availableCapes = capes;
        this.field_146291_p = true;
    }

    @Override
    public void func_73866_w_() {
        // updateButtonEnabled must follow refreshGUI because it reads takeOffButton and
        // selectButton, which refreshMainMenu creates.
        this.langCode = this.field_146297_k.func_135016_M().func_135041_c().func_135034_a();
        this.refreshGUI();
        this.updateButtonEnabled();
        super.func_73866_w_();
    }

    private void refreshGUI() {
        // New button objects are built on each refresh and the fields reassigned, so the identity
        // checks in func_146284_a match the newest ones.
        this.field_146292_n.clear();
        refreshMainMenu();
    }

    private void refreshMainMenu() {
        AbstractCapesData<ClientCape> clientCapesData = AchievementCapes.logicalSideSplitter.clientCapesData;
        CapeManager<ClientCape> clientCapeManager = AchievementCapes.logicalSideSplitter.clientCapeManager;

        // getCapePropertyFromPlayer stores a property for the player on first call; a serial
        // number matching no cape gives an empty Optional and leaves selectedCape as it was.
        Optional<ClientCape> cape = clientCapeManager.getCapeBySerialNumber(clientCapesData.getCapePropertyFromPlayer(this.field_146297_k.field_71439_g::func_110124_au).getCapeSerialNumber());
        cape.ifPresent(c -> selectedCape = Optional.of(c));

        if (availableCapes.length > 0) {
            if (selectedCape.isPresent()) {
                // Open on the page of the currently worn cape
                for (int i = 0; i < this.availableCapes.length; i++) {
                    // Compared by serial number rather than identity, because the manager's
                    // ClientCape and the listed one need not be the same object.
                    if (this.selectedCape.get().getSerialNumber() == this.availableCapes[i].getSerialNumber()) {
                        this.page = i;
                        break;
                    }
                }
                // A worn cape that is not listed leaves page as it was; the selection is the cape shown
                this.selectedCape = Optional.of(this.availableCapes[this.page]);
            } else {
                // Nothing worn and nothing chosen yet: default to the first cape, matching the
                // initial page 0.
                selectedCape = Optional.ofNullable(this.availableCapes[0]);
            }
        }

        // Model position
        this.capeX = this.field_146294_l / 2 + 38;
        this.capeY = this.field_146295_m / 2 - 40;
        // Example with width 320 and height 240: capeX 198 and capeY 80; the defaults keep these
        // so animationEnd can snap the model back.
        this.defaultCapeX = this.capeX;
        this.defaultCapeY = this.capeY;

        this.closeButton = new AchievementCapesImageButton(0, this.field_146294_l - 20, 4, 16, 0, 16, 16, WIDGETS_TEXTURE);
        this.func_189646_b(closeButton);
        this.selectButton = new AchievementCapesButton(1, this.field_146294_l / 2 + 2, this.field_146295_m - 24, 73, 18, LocalizationString.ofText("select"));
        this.func_189646_b(selectButton);
        this.takeOffButton = new AchievementCapesButton(2, this.field_146294_l / 2 - 73, this.field_146295_m - 24, 73, 18, LocalizationString.ofText("take_off"));
        this.func_189646_b(takeOffButton);
        this.syncButton = new AchievementCapesImageButton(3, this.field_146294_l - 40, 4, 0, 0, 16, 16, WIDGETS_TEXTURE);
        this.func_189646_b(syncButton);
        this.imgurButton = new AchievementCapesImageButton(4, 4, this.field_146295_m - 20, 32, 0, 34, 16, WIDGETS_TEXTURE);
        this.func_189646_b(imgurButton);

        // With fewer than two capes the paging buttons are never created and their fields stay
        // null.
        if (this.availableCapes.length > 1) {
            this.prevPageBtn = new AchievementCapesButton(5, this.field_146294_l / 2 - 32, this.field_146295_m / 2 + 64, 16, 16, "<");
            this.nextPageBtn = new AchievementCapesButton(6, this.field_146294_l / 2 + 85, this.field_146295_m / 2 + 64, 16, 16, ">");
            this.func_189646_b(prevPageBtn);
            this.func_189646_b(nextPageBtn);
        }
    }

    private void updateButtonEnabled() {
        AbstractCapesData<ClientCape> clientCapesData = AchievementCapes.logicalSideSplitter.clientCapesData;
        CapeProperty<ClientCape> property = clientCapesData.getCapePropertyFromPlayer(this.field_146297_k.field_71439_g::func_110124_au);
        long wearingCapeSerialNumber = property.getCapeSerialNumber();

        // -1L is the serial number read as "nothing worn", so take off is enabled exactly when
        // something is worn.
        this.takeOffButton.field_146124_l = wearingCapeSerialNumber != -1L;

        if (this.availableCapes.length > 0) {
            // With no cape in the property, selectButton's flag is left as it was; otherwise
            // select is enabled only when the shown cape differs, e.g. worn 112452442 with
            // 639555460 on screen.
            if (property.hasCape()) {
                this.selectButton.field_146124_l = wearingCapeSerialNumber != this.availableCapes[this.page].getSerialNumber();
            }
        } else {
            this.selectButton.field_146124_l = false;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);

        String versionStr = "v".concat(Reference.VERSION);
        String authorStr = "Made by ".concat("ExampleDev");

        this.func_73731_b(this.field_146289_q, authorStr, 3, 3, 0xAAAAAA);
        this.func_73731_b(this.field_146289_q, versionStr, this.field_146294_l - this.field_146289_q.func_78256_a(versionStr) - 4, this.field_146295_m - 10, 0xAAAAAA);

        this.func_73732_a(this.field_146289_q, LocalizationString.ofText("enterValue", "Achievement Capes"), this.field_146294_l / 2, this.field_146295_m / 2 - 70, 0xFFFFFF);

        if (this.availableCapes.length > 0) {
            // Example: page 0 of 3 capes shows 1/3.
            String pageString = String.valueOf(this.page + 1) + "/" + String.valueOf(this.availableCapes.length);
            this.func_73731_b(this.field_146289_q, pageString, this.field_146294_l / 2 + 25, this.field_146295_m / 2 + 68, 0xFFFFFF);

            // A cape with no cached model yields Optional.empty(), and drawCapeOnScreen then draws
            // nothing.
            Optional<CapeModel> capeModel = CapeModels.models.getOrDefault(availableCapes[this.page].getSerialNumber(), Optional.empty());
            this.drawCapeOnScreen(capeModel, this.capeX, this.capeY, 80.0f, 90.0f);

            // Calls getTranslates up to three times, each building a new map; e.g. ru_ru shows
            // Синий for the blue cape, while de_de has no entry and shows Blue.
            String capeName = availableCapes[this.page].getTranslates().containsKey(this.langCode) ? availableCapes[this.page].getTranslates().get(this.langCode) : availableCapes[this.page].getTranslates().get("en_us");
            this.func_73731_b(this.field_146289_q, capeName, this.field_146294_l / 2 - this.field_146289_q.func_78256_a(capeName) / 2 + 36, this.field_146295_m / 2 + 83, RarityUtil.getColorByRarity(availableCapes[this.page].getRarity()));
            GlStateManager.func_179124_c(1.0f, 1.0f, 1.0f);
        } else {
            String str = LocalizationString.ofText("haventCapes");
            this.func_73731_b(this.field_146289_q, str, this.field_146294_l / 2 - 50, this.field_146295_m / 2, 0xFFFFFF);
        }

        // Drawn whatever the cape count, so the preview appears even with no capes.
        this.drawPlayerOnScreen(this.field_146294_l / 2 - 120.0f, this.field_146295_m / 2 + 80f);

        this.oldMouseX = mouseX;
        this.oldMouseY = mouseY;

        // The slide step runs after drawing, so this draw used the position set by the previous
        // one; renders then counts this draw.
        animationUpdate();
        renders++;
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button == closeButton) {
            this.field_146297_k.field_71439_g.func_71053_j();
        } else if (button == selectButton) {
            // Select does nothing without a selection.
            if (!this.selectedCape.isPresent())
                return;
            PacketSelectCape packet = new PacketSelectCape(this.selectedCape.get().getSerialNumber());
            AchievementCapes.getInstance().network.sendToServer(packet);
            // Flags are flipped locally at once instead of through updateButtonEnabled, before any
            // server reply.
            this.takeOffButton.field_146124_l = true;
            this.selectButton.field_146124_l = false;
        } else if (button == syncButton) {
            PacketRequestSyncPlayerCapes packet = new PacketRequestSyncPlayerCapes();
            AchievementCapes.getInstance().network.sendToServer(packet);
        } else if (button == takeOffButton) {
            PacketTakeOffCape packet = new PacketTakeOffCape();
            AchievementCapes.getInstance().network.sendToServer(packet);
            // takeOffCape only realigns page with selectedCape; the preview keeps showing
            // selectedCape, not what is worn.
            this.takeOffCape();
            this.takeOffButton.field_146124_l = false;
            this.selectButton.field_146124_l = true;
        } else if (button == nextPageBtn) {
            if (!this.animationPlaying) {
                this.incrementPage = 1;
                // With width 320 the cape slides from 198 toward 98; previous slides toward 308.
                this.moveCapeX = this.defaultCapeX - 100;
                this.slide();
            }
        } else if (button == prevPageBtn) {
            if (!this.animationPlaying) {
                this.incrementPage = -1;
                this.moveCapeX = this.defaultCapeX + 110;
                this.slide();
            }
        } else if (button == imgurButton) {
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    // Model draw
    private void drawCapeOnScreen(Optional<CapeModel> model, double x, double y, float width, float height) {
        // Returns before any state call when there is no model, so nothing needs undoing.
        if (!model.isPresent())
            return;
        GlStateManager.func_179142_g();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, 40.0);
        GlStateManager.func_179152_a(-width, height, width);
        // renders * 2.5f is the only argument here that changes between draws, so this step varies
        // with the draw count, not elapsed time.
        GlStateManager.func_179114_b(this.renders * 2.5f, 0f, 1f, 0f);
        GlStateManager.func_179114_b(6f, 1f, 0f, 0f);
        GlStateManager.func_179137_b(0, 0, -0.1);
        model.get().func_78088_a(null, 0f, 0f, 0f, 0f, 0f, 0f);
        GlStateManager.func_179121_F();
        GlStateManager.func_179101_C();
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
    }

    private void drawPlayerOnScreen(double x, double y) {
        AbstractCapesData<ClientCape> clientCapesData = AchievementCapes.logicalSideSplitter.clientCapesData;

        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179142_g();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, 100.0);
        GlStateManager.func_179152_a(-60f, 63f, 60f);
        GlStateManager.func_179114_b(180f, 0f, 0f, 1f);
        // atan stays below π/2 in size, so this term stays within about ±7.85 whatever the mouse
        // y.
        GlStateManager.func_179114_b((float) Math.atan(this.oldMouseY / 40.0) * 5f, 1f, 0f, 0f);

        RenderManager renderManager = Minecraft.func_71410_x().func_175598_ae();
        EntityPlayerSP player = this.field_146297_k.field_71439_g;

        // Five player fields are saved here and written back after rendering, so the mouse-driven
        // pose is not left on the real player.
        float rYaw = player.field_70177_z;
        float rPitch = player.field_70125_A;
        float rYawHead = player.field_70759_as;
        float rYawOffset = player.field_70761_aq;
        float rPrevYawHead = player.field_70126_B;
        // Fetched before the swap below so the real entry can be put back; creates one if the
        // player had none.
        CapeProperty<ClientCape> prevCapeProperty = clientCapesData.getCapePropertyFromPlayer(this.field_146297_k.field_71439_g::func_110124_au);

        // Offsets of the previous mouse position from screen centre; width / 2 is integer division
        // before the subtraction.
        double centerMouseX = this.field_146294_l / 2 - this.oldMouseX;
        double centerMouseY = this.field_146295_m / 2 - this.oldMouseY;

        // Example: mouse at centre gives 180; mouse 40 left of centre gives atan(1) ≈ 0.785, so
        // 180 - 31.4 = 148.6. This stays within 180 ± 62.8, and the body field two lines down
        // swings half as far.
        player.field_70177_z = 180f - (float) Math.atan(centerMouseX / 40f) * 40f;
        // Bounded to about ±15.7 around -4; the mouse at centre gives exactly -4.
        player.field_70125_A = -(float) Math.atan(centerMouseY / 80f) * 10f - 4;
        player.field_70761_aq = 180f - (float) Math.atan(centerMouseX / 40f) * 20f;
        player.field_70759_as = player.field_70177_z;
        player.field_70126_B = player.field_70177_z;

        // Temporarily show the selected cape on the preview player
        clientCapesData.setCapePropertyForPlayer(player.func_110124_au(), clientCapesData.getCapePropertyManager().of(() -> this.selectedCape.isPresent() ? this.selectedCape.get() : null));

        // The render runs while the temporary property is stored, so anything reading
        // clientCapesData for this player meanwhile sees selectedCape, or null when none is
        // selected.
        renderManager.func_178631_a(180f);
        renderManager.func_178633_a(false);
        renderManager.func_188391_a(player, 0, 0, 0, 0f, 1f, true);
        renderManager.func_178633_a(true);

        player.field_70177_z = rYaw;
        player.field_70125_A = rPitch;
        player.field_70759_as = rYawHead;
        player.field_70761_aq = rYawOffset;
        player.field_70126_B = rPrevYawHead;

        // Puts back an entry rebuilt from prevCapeProperty through ofProperty.
        clientCapesData.setCapePropertyForPlayer(player.func_110124_au(), clientCapesData.getCapePropertyManager().ofProperty(prevCapeProperty));

        GlStateManager.func_179121_F();
        GlStateManager.func_179101_C();
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
    }

    /**
     * Sets page to the index of selectedCape, or 0 when no entry matches: each miss writes 0 and a
     * match breaks out. With no capes it clears the selection instead.
     */
    private void takeOffCape() {
        if (this.availableCapes.length > 0) {
            for (int i = 0; i < this.availableCapes.length; i++) {
                if (this.selectedCape.get().getSerialNumber() == this.availableCapes[i].getSerialNumber()) {
                    this.page = i;
                    break;
                }
                this.page = 0;
            }
        } else {
            this.selectedCape = Optional.empty();
        }
    }

    private void animationUpdate() {
        if (this.animationPlaying) {
            // Moves 5% of the remaining gap per draw, truncated to int: from 198 toward 98 the
            // steps give 193, then 188.
            this.capeX = (int) (this.capeX + (this.moveCapeX - this.capeX) * 0.05f);
            if (this.renders - this.startAnimationRenders > this.ANIMATION_DURATION) {
                this.animationEnd();
            }
        }
    }

    private void animationEnd() {
        // Wraps around: with 3 capes, 0 - 1 gives 2 and 2 + 1 gives 0.
        this.page += this.incrementPage;
        if (this.page < 0) {
            this.page = this.availableCapes.length - 1;
        } else if (this.page >= this.availableCapes.length) {
            this.page = 0;
        }
        this.animationPlaying = false;
        // Snaps the model back to its default position and moves selectedCape to the new page
        // before the button flags are refreshed.
        this.capeX = this.defaultCapeX;
        this.capeY = this.defaultCapeY;
        this.selectedCape = Optional.of(this.availableCapes[this.page]);
        this.incrementPage = 0;
        this.moveCapeX = 0;
        this.updateButtonEnabled();
    }

    private void slide() {
        // Records the starting draw; this guard repeats the check the paging buttons already make.
        if (!this.animationPlaying) {
            this.animationPlaying = true;
            this.startAnimationRenders = this.renders;
        }
    }
}
