// Stand-in for LWJGL 2's Keyboard: which keys are held, and the current key event (set by the
// launcher in place of a real keyboard).
package org.lwjgl.input;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_W = 17;
    public static final int KEY_E = 18;
    public static final int KEY_LCONTROL = 29;
    public static final int KEY_A = 30;
    public static final int KEY_S = 31;
    public static final int KEY_D = 32;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_Z = 44;
    public static final int KEY_X = 45;
    public static final int KEY_V = 47;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_SPACE = 57;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;

    private static final boolean[] down = new boolean[256];
    private static int eventKey;
    private static boolean eventKeyState;
    private static char eventCharacter;
    private static boolean repeatEvents;

    public static boolean isKeyDown(int key) {
        return down[key];
    }

    public static int getEventKey() {
        return eventKey;
    }

    public static boolean getEventKeyState() {
        return eventKeyState;
    }

    public static char getEventCharacter() {
        return eventCharacter;
    }

    public static void enableRepeatEvents(boolean enable) {
        repeatEvents = enable;
    }

    public static boolean areRepeatEventsEnabled() {
        return repeatEvents;
    }

    /**
     * Stand-in only: a key goes down or up; it becomes the current key event.
     */
    public static void setKey(int key, boolean state, char character) {
        down[key] = state;
        eventKey = key;
        eventKeyState = state;
        eventCharacter = character;
    }
}
