/*
 * A client-only Forge event listener that reacts to keys for the cape chooser. Outside any screen,
 * a trigger of KEY_OPEN_CAPE_MENU sends a PacketGetAvailablesCapesList to the server. The packet
 * carries a GUI index: 1 while right shift is held, otherwise 0. While an
 * AbstractGuiCapeChooserScreen is shown, pressing that key or the second binding calls
 * func_71053_j on the player. Both handlers do nothing unless
 * AchievementCapes.hasInternetConnection is true.
 */
package net.elmevan.achievcapes.client.event;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.client.gui.AbstractGuiCapeChooserScreen;
import net.elmevan.achievcapes.client.network.PacketGetAvailablesCapesList;
import net.elmevan.achievcapes.client.proxy.ClientProxy;

import org.lwjgl.input.Keyboard;

@SideOnly(Side.CLIENT)
public class InputHandler {
    @SubscribeEvent
    public void keyInput(InputEvent.KeyInputEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // The key request is sent only when field_71439_g is set and field_71462_r is null. A key
        // pressed while another screen is open never sends a packet.
        if (AchievementCapes.hasInternetConnection && minecraft.field_71439_g != null && minecraft.field_71462_r == null) {
            if (ClientProxy.KEY_OPEN_CAPE_MENU.func_151468_f()) {
                // Holding right shift selects the alternative chooser screen
                byte guiIndex = Keyboard.isKeyDown(Keyboard.KEY_RSHIFT) ? (byte) 1 : (byte) 0;
                AchievementCapes.getInstance().network.sendToServer(new PacketGetAvailablesCapesList(guiIndex));
            }
        }
    }

    @SubscribeEvent
    public void guiKeyPressed(GuiScreenEvent.KeyboardInputEvent event) {
        // Keyboard.getEventKeyState is true only for a key-down event, so a release of the same
        // key does not act a second time.
        if (AchievementCapes.hasInternetConnection && event.getGui() instanceof AbstractGuiCapeChooserScreen && Keyboard.getEventKeyState()) {
            boolean menuKeyPressed = Keyboard.getEventKey() == ClientProxy.KEY_OPEN_CAPE_MENU.func_151463_i();
            boolean inventoryKeyPressed = Keyboard.getEventKey() == Minecraft.func_71410_x().field_71474_y.field_151445_Q.func_151463_i();
            // Both booleans are computed before this line, so the non-short-circuit | gives the
            // same result that || would.
            if (inventoryKeyPressed | menuKeyPressed) event.getGui().field_146297_k.field_71439_g.func_71053_j();
        }
    }
}
