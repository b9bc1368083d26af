// Stand-in for Minecraft 1.12.2's TextComponentTranslation: translated through the loaded .lang
// files (net.minecraft.client.resources.I18n's table), arguments formatted in.
package net.minecraft.util.text;

import net.minecraft.client.resources.I18n;

public class TextComponentTranslation extends TextComponentBase {
    private final String field_150276_d;
    private final Object[] field_150277_e;

    public TextComponentTranslation(String translationKey, Object... args) {
        this.field_150276_d = translationKey;
        this.field_150277_e = args;
    }

    public String func_150268_i() {
        return field_150276_d;
    }

    @Override
    public String func_150261_e() {
        Object[] args = new Object[field_150277_e.length];
        for (int i = 0; i < args.length; i++) {
            // Component arguments enter with formatting codes, so unformatted text carries them
            // too, unlike Minecraft.
            args[i] = field_150277_e[i] instanceof ITextComponent ? ((ITextComponent) field_150277_e[i]).func_150254_d() : field_150277_e[i];
        }
        return I18n.func_135052_a(field_150276_d, args);
    }
}
