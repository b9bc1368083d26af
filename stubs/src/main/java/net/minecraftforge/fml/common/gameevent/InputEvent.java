// Stand-in for Forge's InputEvent (Minecraft 1.12.2): a key went down outside any screen.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
    }
}
