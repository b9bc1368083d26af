/*
 * A client-side screen for paging through availableCapes one at a time. It previews the shown
 * cape, spinning, and on a model of the local player, and sends select, take-off and sync requests
 * to the server. On init, refreshMainMenu takes the starting page from the cape the player wears
 * and builds the buttons, then updateButtonEnabled sets which of select and take-off may be
 * pressed. Each draw call renders text, the cape and the player, then advances ticks, which drives
 * both the cape angle and the slide timing. All page changes go through setCape, either at once
 * or, with Configs.guiAnimation on, when a slide ends.
 */
package net.elmevan.achievcapes.client.gui;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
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
import net.elmevan.achievcapes.cape.config.Configs;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.client.gui.button.AchievementCapesButton;
import net.elmevan.achievcapes.client.gui.button.AchievementCapesImageButton;
import net.elmevan.achievcapes.client.model.CapeModel;
import net.elmevan.achievcapes.client.model.CapeModels;
import net.elmevan.achievcapes.client.network.PacketRequestSyncPlayerCapes;
import net.elmevan.achievcapes.client.network.PacketSelectCape;
import net.elmevan.achievcapes.client.network.PacketTakeOffCape;
import net.elmevan.achievcapes.util.LocalizationString;
import net.elmevan.achievcapes.util.RarityUtil;

import org.lwjgl.input.Keyboard;

@SideOnly(Side.CLIENT)
public class GuiCapeChooserScreen extends AbstractGuiCapeChooserScreen {

    /**
     * Stays null if the URI in the static block fails to parse; openWebLink is its only reader.
     */
    private static URI IMGUR_URI;

    /**
     * Centre for drawCapeOnScreen; capeX is moved during a slide and put back to defaultCapeX in
     * animationEnd.
     */
    private int capeX;
    private int capeY;

    /**
     * Rest position fixed in refreshMainMenu and restored at the end of every slide.
     */
    private int defaultCapeX;
    private int defaultCapeY;


    // Optional<> because selectedCape's value can be null
    private Optional<ICape> selectedCape = Optional.empty();

    /**
     * Index into availableCapes; setCape wraps it so it stays in range.
     */
    private int page = 0;
    public String langCode;

    /**
     * Running sum of partialTicks over all draw calls, never reset; both the cape angle and the
     * slide timing read it.
     */
    private float ticks = 0;

    /**
     * Written at the end of each draw call, so drawPlayerOnScreen always works from the previous
     * frame's mouse position.
     */
    private float oldMouseX = 0;
    private float oldMouseY = 0;

    // Animation code
    private final int ANIMATION_DURATION = 5;
    /**
     * Target x that capeX eases toward during a slide; 0 when idle.
     */
    private int moveCapeX = 0;

    /**
     * +1 or -1, added to page when the slide ends; 0 otherwise.
     */
    private int incrementPage = 0;
    /**
     * ticks truncated to int when the current slide began.
     */
    private int startAnimationRenders = 0;
    /**
     * While true, further next and previous requests are dropped, so one slide cannot be stacked
     * on another.
     */
    private boolean animationPlaying = false;

    private AchievementCapesButton nextPageBtn;
    private AchievementCapesButton prevPageBtn;

    private AchievementCapesButton selectButton;
    private AchievementCapesButton takeOffButton;

    private AchievementCapesImageButton syncButton;
    private AchievementCapesImageButton closeButton;
    private AchievementCapesImageButton imgurButton;

    static {
        try {
            IMGUR_URI = new URI("https://imgur.com/");
        } catch (URISyntaxException e) {
            AchievementCapes.logger.error("Can't open url for {}", e);
        }
    }

    public GuiCapeChooserScreen(ICape... capes) {
        super(capes);
    }

    /**
     * Buttons must be built before updateButtonEnabled, which reads takeOffButton and
     * selectButton. langCode is read once here, so cape names stay in the language active when the
     * screen opened.
     */
    @Override
    public void func_73866_w_() {

        // Repeat is turned back off in func_146281_b, so it only lasts while this screen is open.
        Keyboard.enableRepeatEvents(true);

        this.refreshGUI();
        this.updateButtonEnabled();

        langCode = super.field_146297_k.func_135016_M().func_135041_c().func_135034_a();

        super.func_73866_w_();
    }

    @Override
    public void func_146281_b() {

        Keyboard.enableRepeatEvents(false);

    }

    // Refresh GUI
    private void refreshGUI(){

        // Cleared first so each refresh adds its buttons to an empty list instead of a second
        // copy.
        this.field_146292_n.clear();

        this.refreshMainMenu();

    }

    /**
     * Finds the worn cape by looking up the serial number from the player's cape property in the
     * client cape manager.
     */
    private void refreshMainMenu() {

        //noinspection OptionalUsedAsFieldOrParameterType
        Optional<ICape> cape = AchievementCapes.getCore()
                .getCapeManager(Side.CLIENT)
                .getCapeBySerialNumber(AchievementCapes.getCore()
                        .getCapePropertyFromPlayer(Side.CLIENT, super.field_146297_k.field_71439_g::func_110124_au)
                        .getCapeSerialNumber());

        // When no worn cape is found, selectedCape keeps its earlier value, which is empty on a
        // first open.
        cape.ifPresent(foundCape -> this.selectedCape = Optional.of(foundCape));

        // With no capes, page stays as it was and the draw path shows the haventCapes text instead
        // of a cape.
        if (super.availableCapes.length > 0) {

            if (selectedCape.isPresent()) {

                // Opens on the page of the worn cape; if that cape is not in availableCapes, page
                // keeps its previous value. The selection is the cape shown.
                for (int i = 0; i < super.availableCapes.length; i++) {
                    if (selectedCape.get().getSerialNumber() == super.availableCapes[i].getSerialNumber()) {
                        this.page = i;
                        break;
                    }
                }
                this.selectedCape = Optional.of(super.availableCapes[this.page]);

            } else this.selectedCape = Optional.ofNullable(super.availableCapes[0]);
        }

        // For example, with field_146294_l 320 and field_146295_m 240, the cape centre is (160,
        // 70).
        this.capeX = this.field_146294_l / 2;
        this.capeY = this.field_146295_m / 2 - 50;

        this.defaultCapeX = this.capeX;
        this.defaultCapeY = this.capeY;

        // The button handler tells buttons apart by reference, not by the ids 0 to 6 given here.
        closeButton = new AchievementCapesImageButton(
                0, this.field_146294_l - 20,
                4, 16, 0, 16, 16, AbstractGuiCapeChooserScreen.WIDGETS_TEXTURE
        );

        this.func_189646_b(closeButton);

        // Select starts 2 right of centre and take-off 73 left of it, both 73 wide; with a centre
        // of 160 they span 162 to 235 and 87 to 160.
        selectButton = new AchievementCapesButton(
                1, this.field_146294_l / 2 + 2,
                this.field_146295_m - 24, 73, 18,
                LocalizationString.ofText("select")
        );

        this.func_189646_b(selectButton);

        takeOffButton = new AchievementCapesButton(
                2, this.field_146294_l / 2 - 73,
                this.field_146295_m - 24, 73, 18,
                LocalizationString.ofText("take_off")
        );

        this.func_189646_b(takeOffButton);

        syncButton = new AchievementCapesImageButton(
                3, this.field_146294_l - 40,
                4, 0, 0, 16, 16, AbstractGuiCapeChooserScreen.WIDGETS_TEXTURE
        );

        this.func_189646_b(syncButton);

        imgurButton = new AchievementCapesImageButton(
                4, 4,
                4, 32, 0, 34, 16, AbstractGuiCapeChooserScreen.WIDGETS_TEXTURE
        );

        this.func_189646_b(imgurButton);


        // Arrows exist only with two or more capes; otherwise prevPageBtn and nextPageBtn stay
        // null and never match in the button handler.
        if (super.availableCapes.length > 1) {

            this.prevPageBtn = new AchievementCapesButton(
                    5, takeOffButton.field_146128_h, this.field_146295_m / 2 + 64, 16, 16, "<"
            );

            // Right edge lines up with selectButton's right edge: its x plus 73 minus the arrow's
            // 16.
            this.nextPageBtn = new AchievementCapesButton(
                    6, selectButton.field_146128_h + selectButton.field_146120_f - 16, this.field_146295_m / 2 + 64, 16, 16, ">"
            );

            this.func_189646_b(prevPageBtn);
            this.func_189646_b(nextPageBtn);
        }
    }

    /**
     * Take-off is enabled whenever some cape is worn. Select is enabled only when a cape is worn
     * and the shown one differs from it. If no cape is worn but capes exist, select keeps whatever
     * state it had.
     */
    private void updateButtonEnabled() {

        CapeProperty playerCapeProperty = AchievementCapes.getCore().getCapePropertyFromPlayer(
                Side.CLIENT,
                super.field_146297_k.field_71439_g::func_110124_au
        );

        long wearingCapeSerialNumber = playerCapeProperty.getCapeSerialNumber();

        // A serial number of -1 is what this check treats as no cape worn.
        this.takeOffButton.field_146124_l = wearingCapeSerialNumber != -1;

        if (super.availableCapes.length > 0) {

            if (playerCapeProperty.hasCape())
                this.selectButton.field_146124_l = wearingCapeSerialNumber != super.availableCapes[page].getSerialNumber();

        } else this.selectButton.field_146124_l = false;
    }

    /**
     * Order matters: background, then the superclass draw, footer text, title, page counter, cape,
     * name and player. animationUpdate runs last, so a moved capeX shows on the next frame.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {

        super.func_146276_q_();

        super.func_73863_a(mouseX, mouseY, partialTicks);

        String versionStr = "v" + "1.1.1-beta";
        String authorStr = "Made by " + "Jane Example";

        this.func_73731_b(this.field_146289_q, authorStr, 3, this.field_146295_m - this.field_146289_q.field_78288_b - 1, 0xAAAAAA);
        this.func_73731_b(this.field_146289_q, versionStr, this.field_146294_l - this.field_146289_q.func_78256_a(versionStr) - 4,
                this.field_146295_m - this.field_146289_q.field_78288_b - 1, 0xAAAAAA);

        this.func_73732_a(this.field_146289_q, LocalizationString.ofText("enterValue", "Achievement Capes"),
                this.field_146294_l / 2, field_146295_m / 2 - 90, 0xFFFFFF
        );

        if (super.availableCapes.length > 0) {

            // Shown one-based: page 0 of 3 capes reads 1/3.
            String pageString = String.valueOf(page + 1) + "/" + String.valueOf(super.availableCapes.length);

            this.func_73732_a(this.field_146289_q, pageString, this.field_146294_l / 2, this.field_146295_m / 2 + 68, 0xFFFFFF);

            // A cape with no model entry maps to Optional.empty, and drawCapeOnScreen then returns
            // without drawing.
            Optional<CapeModel> capeModel = CapeModels.models.getOrDefault(super.availableCapes[page].getSerialNumber(), Optional.empty());
            this.drawCapeOnScreen(capeModel, this.capeX, this.capeY, 80, 90, partialTicks);

            // Uses the translation for langCode if one exists, else the en_us entry.
            String capeName = super.availableCapes[page].getTranslates().get(
                    super.availableCapes[page].getTranslates().containsKey(langCode) ? langCode : "en_us"
            );

            this.func_73732_a(this.field_146289_q, capeName,
                    this.field_146294_l / 2, this.field_146295_m / 2 + this.field_146295_m / 3 + 2,
                    RarityUtil.getColorByRarity(
                            super.availableCapes[page].getRarity()
                    )
            );

            GlStateManager.func_179124_c(1F, 1F, 1F);

        } else {

            String str = LocalizationString.ofText("haventCapes");

            this.func_73732_a(this.field_146289_q, str, this.field_146294_l / 2, this.field_146295_m / 2, 0xFFFFFF);

        }

        // Player preview sits 120 left of centre and 60 below half of field_146295_m.
        this.drawPlayerOnScreen(this.field_146294_l / 2 - 120F, this.field_146295_m / 2 + 60F);

        this.animationUpdate(partialTicks);

        this.oldMouseX = mouseX;
        this.oldMouseY = mouseY;

        this.ticks += partialTicks;
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {

        // Cases are tested in order; the arrow buttons may be null, and then those comparisons are
        // simply false.
        if (button == closeButton) {

            super.field_146297_k.field_71439_g.func_71053_j();

        } else if (button == selectButton) {

            // Nothing selected means nothing to send.
            if (!selectedCape.isPresent()) return;

            PacketSelectCape packet = new PacketSelectCape(selectedCape.get().getSerialNumber());
            AchievementCapes.getInstance().network.sendToServer(packet);

            // Button states flip locally right after sending, without waiting for any reply.
            this.takeOffButton.field_146124_l = true;
            this.selectButton.field_146124_l = false;

        } else if (button == syncButton) {

            PacketRequestSyncPlayerCapes packet = new PacketRequestSyncPlayerCapes();
            AchievementCapes.getInstance().network.sendToServer(packet);

        } else if (button == takeOffButton) {

            PacketTakeOffCape packet = new PacketTakeOffCape();
            AchievementCapes.getInstance().network.sendToServer(packet);

            // Run after the packet so page is set to the index of selectedCape.
            this.takeOffCape();

            this.takeOffButton.field_146124_l = false;
            this.selectButton.field_146124_l = true;

        } else if (button == nextPageBtn) {

            // A next slide eases toward defaultCapeX minus 150 and a previous slide toward plus
            // 210; with defaultCapeX 160 the targets are 10 and 370.
            if (Configs.guiAnimation) {

                if (!animationPlaying) {
                    incrementPage = 1;
                    moveCapeX = defaultCapeX - 150;
                    slide();
                }

            } else

                this.nextCape();

        } else if (button == prevPageBtn) {

            if (Configs.guiAnimation) {

                if (!animationPlaying) {
                    incrementPage = -1;
                    moveCapeX = defaultCapeX + 210;
                    slide();
                }

            } else

                this.prevCape();

        } else if (button == imgurButton && field_146297_k.field_71474_y.field_74359_p) {

            // Runs only when field_74359_p is true; otherwise a press of imgurButton does nothing.
            openWebLink(IMGUR_URI);

        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {

        // Superclass handling runs first, before any cape keys.
        super.func_73869_a(typedChar, keyCode);

        if (super.availableCapes.length > 0) {

            // The key bound to field_74314_A toggles: take off when take-off is enabled and select
            // is not, otherwise select the shown cape.
            if (field_146297_k.field_71474_y.field_74314_A.func_151463_i() == keyCode) {

                if (!selectedCape.isPresent())
                    return;

                // The non-short-circuit & gives the same result as && here, since both sides are
                // plain field reads.
                if (takeOffButton.field_146124_l & !selectButton.field_146124_l) {

                    PacketTakeOffCape packet = new PacketTakeOffCape();
                    AchievementCapes.getInstance().network.sendToServer(packet);

                    this.takeOffCape();
                    this.takeOffButton.field_146124_l = false;
                    this.selectButton.field_146124_l = true;

                } else {

                    PacketSelectCape packet = new PacketSelectCape(selectedCape.get().getSerialNumber());
                    AchievementCapes.getInstance().network.sendToServer(packet);

                    this.takeOffButton.field_146124_l = true;
                    this.selectButton.field_146124_l = false;

                }
            }

            // Paging keys are checked only with two or more capes, which keeps setCape away from
            // an empty array.
            if (super.availableCapes.length > 1) {

                // Also accepts the right arrow key besides the bound key; the single | evaluates
                // both sides.
                if (field_146297_k.field_71474_y.field_74366_z.func_151463_i() == keyCode | Keyboard.KEY_RIGHT == keyCode) {

                    if (Configs.guiAnimation) {

                        if (!animationPlaying) {
                            incrementPage = 1;
                            moveCapeX = defaultCapeX - 150;
                            slide();
                        }

                    } else this.nextCape();

                }

                if (field_146297_k.field_71474_y.field_74370_x.func_151463_i() == keyCode | Keyboard.KEY_LEFT == keyCode) {

                    if (Configs.guiAnimation) {

                        if (!animationPlaying) {
                            incrementPage = -1;
                            moveCapeX = defaultCapeX + 210;
                            slide();
                        }

                    } else this.prevCape();

                }
            }
        }
    }

    @Override
    public boolean func_73868_f() {

        return false;
    }

    /**
     * Returns before touching any GlStateManager state when the model is absent. The angle passed
     * to the first func_179114_b call grows with ticks: a speed of 2 at ticks 45 gives 90. Calls
     * after the push are undone by the matching func_179121_F.
     */
    private void drawCapeOnScreen(Optional<CapeModel> model, double x, double y, float width, float height, float partialTicks) {

        if (!model.isPresent()) return;

        GlStateManager.func_179142_g();
        GlStateManager.func_179140_f();

        GlStateManager.func_179147_l();

        GlStateManager.func_179094_E();

        GlStateManager.func_179137_b(x, y, 40.0F);

        GlStateManager.func_179152_a(width, height, 0);

        GlStateManager.func_179114_b(Configs.guiCapeRotationSpeed * this.ticks, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(-6, 1.0F, 0.0F, 0.0F);

        GlStateManager.func_179137_b(0, 0, 0.055D);

        // The model is given a null entity and zero for every numeric argument.
        model.get().func_78088_a(null, 0, 0, 0, 0, 0, 0);

        GlStateManager.func_179121_F();

        GlStateManager.func_179101_C();
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);

    }

    /**
     * Saves the player's rotation fields and cape property, overwrites them from the mouse offset
     * and the selected cape, renders, then restores both. The preview thus shows the selected cape
     * without changing what the player wears.
     */
    private void drawPlayerOnScreen(double x, double y) {

        GlStateManager.func_179131_c(1, 1, 1, 1);

        GlStateManager.func_179142_g();
        GlStateManager.func_179140_f();

        GlStateManager.func_179147_l();

        GlStateManager.func_179094_E();

        GlStateManager.func_179137_b(x, y, 100);

        GlStateManager.func_179152_a(-60, 63, 60);

        GlStateManager.func_179114_b(180, 0, 0, 1);
        GlStateManager.func_179114_b((float) Math.atan(this.oldMouseY / 40.0) * 5, 1, 0, 0);

        RenderManager renderManager = Minecraft.func_71410_x().func_175598_ae();
        EntityPlayerSP player = super.field_146297_k.field_71439_g;

        float rYaw = player.field_70177_z;
        float rPitch = player.field_70125_A;

        float rYawHead = player.field_70759_as;
        float rYawOffset = player.field_70761_aq;
        float rPrevYawHead = player.field_70126_B;

        CapeProperty prevCapeProperty = AchievementCapes.getCore().getCapePropertyFromPlayer(
                Side.CLIENT,
                super.field_146297_k.field_71439_g::func_110124_au
        );

        // The int halving happens before the subtraction; with field_146294_l 320 and oldMouseX
        // 200, centerMouseX is -40.
        double centerMouseX = this.field_146294_l / 2 - this.oldMouseX;
        double centerMouseY = this.field_146295_m / 2 - this.oldMouseY;

        // With centerMouseX -40, atan(-1) is about -0.785, so field_70177_z is about 211.4 and
        // field_70761_aq about 195.7.
        player.field_70177_z = 180F - (float) Math.atan(centerMouseX / 40) * 40F;
        // With field_146295_m 240 and oldMouseY 40, centerMouseY is 80, atan(1) times 10 is about
        // 7.85, giving about -11.85.
        player.field_70125_A = -(float) Math.atan(centerMouseY / 80) * 10F - 4;
        player.field_70761_aq = 180F - (float) Math.atan(centerMouseX / 40) * 20F;
        player.field_70759_as = player.field_70177_z;
        player.field_70126_B = player.field_70177_z;

        // Temporary property built from the selected cape, or from a supplier returning null when
        // none is selected.
        AchievementCapes.getCore().setCapePropertyForPlayer(
                Side.CLIENT,
                player.func_110124_au(),
                AchievementCapes.getCore().getCapePropertyManager(Side.CLIENT)
                        .createProperty(() -> this.selectedCape.isPresent() ? this.selectedCape.get() : null)
        );

        renderManager.func_178631_a(180);
        renderManager.func_178633_a(false);
        //noinspection unchecked
        renderManager.func_188391_a(player, 0, 0, 0, 0, 1, true);
        renderManager.func_178633_a(true);

        // Every overwritten rotation field is put back so the real player is unaffected after the
        // preview.
        player.field_70177_z = rYaw;
        player.field_70125_A = rPitch;

        player.field_70759_as = rYawHead;
        player.field_70761_aq = rYawOffset;
        player.field_70126_B = rPrevYawHead;

        // Puts back the property saved in prevCapeProperty before the overwrite.
        AchievementCapes.getCore().setCapePropertyForPlayer(
                Side.CLIENT,
                player.func_110124_au(),
                AchievementCapes.getCore().getCapePropertyManager(Side.CLIENT).ofProperty(prevCapeProperty)
        );

        GlStateManager.func_179121_F();

        GlStateManager.func_179101_C();
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);

    }

    /**
     * Expects selectedCape to be present whenever capes exist. page is reset to 0 on every pass,
     * so it ends at the matching index or at 0 when no cape matches.
     */
    private void takeOffCape() {

        if (super.availableCapes.length > 0) {
            for (int i = 0; i < super.availableCapes.length; i++) {
                this.page = 0;
                if (selectedCape.get().getSerialNumber() == super.availableCapes[i].getSerialNumber()) {
                    this.page = i;
                    break;
                }
            }
        } else this.selectedCape = Optional.empty();
    }

    /**
     * Each frame capeX moves 5% of the remaining distance, scaled by partialTicks. The compound
     * assignment truncates to int: from 160 toward 10 at partialTicks 1 gives 152. The slide ends
     * once ticks is more than ANIMATION_DURATION past its start.
     */
    private void animationUpdate(float partialTicks) {

        if (animationPlaying) {

            capeX += (moveCapeX - capeX) * 0.05F * partialTicks;

            if ((this.ticks - this.startAnimationRenders) > ANIMATION_DURATION)
                animationEnd();
        }
    }

    /**
     * Looks up java.awt.Desktop by reflection, and any failure is caught here. Errors thrown
     * inside a reflected call arrive wrapped, so their cause holds the message; a failed class
     * lookup has no cause and logs <UNKNOWN>.
     */
    private void openWebLink(URI url) {

        try {
            Class<?> clazz = Class.forName("java.awt.Desktop");
            Object desktop = clazz.getMethod("getDesktop").invoke(null);
            clazz.getMethod("browse", URI.class).invoke(desktop, url);
        } catch (Throwable e) {
            Throwable throwable = e.getCause();
            AchievementCapes.logger.error("Couldn't open link: {}", (throwable == null) ? "<UNKNOWN>" : throwable.getMessage());
        }
    }

    /**
     * The page change is applied first, then position and animation fields go back to rest so the
     * next slide starts clean.
     */
    private void animationEnd() {

        this.setCape(page + incrementPage);
        animationPlaying = false;
        capeX = defaultCapeX;
        capeY = defaultCapeY;
        incrementPage = 0;
        moveCapeX = 0;

    }

    /**
     * A start time is recorded only for a fresh slide, never for one already running.
     */
    private void slide() {

        if (!animationPlaying) {
            animationPlaying = true;
            startAnimationRenders = (int) ticks;
        }
    }

    /**
     * Wraps at both ends: with 3 capes, setCape(3) gives page 0 and setCape(-1) gives 2. It is
     * reached only from paging paths that need two or more capes, so the array is never empty
     * here.
     */
    private void setCape(int page) {
        if (page < 0) {
            this.page = super.availableCapes.length - 1;
        } else if (page >= super.availableCapes.length) {
            this.page = 0;
        } else this.page = page;

        this.selectedCape = Optional.of(super.availableCapes[this.page]);

        this.updateButtonEnabled();
    }

    private void nextCape() {
        this.setCape(page + 1);
    }

    private void prevCape() {
        this.setCape(page - 1);
    }
}
