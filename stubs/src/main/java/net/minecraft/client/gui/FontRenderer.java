// Stand-in for Minecraft 1.12.2's FontRenderer: draws nothing, records each string drawn (with
// its position and colour) in DRAWN, and measures 6 pixels a character.
package net.minecraft.client.gui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FontRenderer {
    public final List<String> DRAWN = new CopyOnWriteArrayList<>();
    public int field_78288_b = 9;

    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
        DRAWN.add(String.format("%s @%d,%d #%06X", text, (int) x, (int) y, color & 0xFFFFFF));
        return (int) x + func_78256_a(text);
    }

    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return func_175065_a(text, x, y, color, false);
    }

    public int func_78256_a(String text) {
        return text == null ? 0 : 6 * text.length();
    }
}
