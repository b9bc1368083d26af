package net.elmevan.achievcapes.client.event;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.client.gui.GuiCapeChooser;
import net.elmevan.achievcapes.client.network.PacketGetAvailablesCapesList;
import net.elmevan.achievcapes.client.proxy.ClientProxy;

import org.lwjgl.input.Keyboard;

/**
 * Both handlers do nothing unless hasInternetConnection is set.
 */
@SideOnly(Side.CLIENT)
public class InputHandler {
    @SubscribeEvent
    public void keyInput(InputEvent.KeyInputEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (AchievementCapes.hasInternetConnection) {
            // The key only acts with a player present and field_71462_r null. It sends a request
            // for the available-capes list to the server rather than opening anything locally.
            if (minecraft.field_71439_g != null && minecraft.field_71462_r == null) {
                if (ClientProxy.KEY_OPEN_CAPE_MENU.func_151468_f()) {
                    AchievementCapes.getInstance().network.sendToServer(new PacketGetAvailablesCapesList());
                }
            }
        }
    }

    @SubscribeEvent
    public void guiKeyPressed(GuiScreenEvent.KeyboardInputEvent event) {
        if (AchievementCapes.hasInternetConnection && event.getGui() instanceof GuiCapeChooser) {
            // While the chooser is open, only key-down events for the menu key or the second
            // binding checked here close it, so a key release does not trigger it again.
            if (Keyboard.getEventKeyState() &&
                    (Keyboard.getEventKey() == ClientProxy.KEY_OPEN_CAPE_MENU.func_151463_i() ||
                            Keyboard.getEventKey() == Minecraft.func_71410_x().field_71474_y.field_151445_Q.func_151463_i())) {
                event.getGui().field_146297_k.field_71439_g.func_71053_j();
            }
        }
    }
}
