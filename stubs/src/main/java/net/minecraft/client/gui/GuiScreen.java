// Stand-in for Minecraft 1.12.2's GuiScreen (with Forge's keyboard events): set up, buttons,
// drawing (draws the buttons), mouse clicks on buttons, typed keys (Esc closes), closing.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;
    protected boolean field_146291_p;
    private GuiButton field_146290_a;

    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        // The game posts Forge's InitGuiEvent Pre and Post around this set-up; none are posted
        // here.
        this.func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) {
            button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
        }
    }

    protected <T extends GuiButton> T func_189646_b(T buttonIn) {
        field_146292_n.add(buttonIn);
        return buttonIn;
    }

    /**
     * Stand-in only: the buttons on the screen.
     */
    public List<GuiButton> getButtons() {
        return field_146292_n;
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            // The game then also gives focus back to the world when no screen remains.
            field_146297_k.func_147108_a(null);
        }
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton == 0) {
            // Unlike the game, no ActionPerformedEvent is posted and no press sound plays.
            for (GuiButton button : new ArrayList<>(field_146292_n)) {
                if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                    field_146290_a = button;
                    func_146284_a(button);
                    return;
                }
            }
        }
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (field_146290_a != null && state == 0) {
            field_146290_a.func_146118_a(mouseX, mouseY);
            field_146290_a = null;
        }
    }

    /**
     * Stand-in only: a left click (press and release) at a point of the screen.
     */
    public void click(int mouseX, int mouseY) throws IOException {
        func_73864_a(mouseX, mouseY, 0);
        func_146286_b(mouseX, mouseY, 0);
    }

    /**
     * The current key event (Keyboard) reaches the screen, between Forge's Pre and Post events.
     */
    public void func_146269_k() throws IOException {
        if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardInputEvent.Pre(this))) {
            func_146282_l();
            if (this.equals(field_146297_k.field_71462_r)) {
                MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardInputEvent.Post(this));
            }
        }
    }

    public void func_146282_l() throws IOException {
        // Unlike the game, character-only events with key code zero never reach the key handler.
        if (Keyboard.getEventKeyState()) {
            func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146276_q_() {
    }
}
