// Stand-in for Minecraft 1.12.2's TextComponentBase: a text with a style and appended siblings.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponentBase implements ITextComponent {
    protected List<ITextComponent> field_150264_a = new ArrayList<>();
    private Style field_150263_b;

    @Override
    public ITextComponent func_150255_a(Style style) {
        this.field_150263_b = style;
        return this;
    }

    @Override
    public Style func_150256_b() {
        if (field_150263_b == null) {
            field_150263_b = new Style();
        }
        return field_150263_b;
    }

    @Override
    public ITextComponent func_150258_a(String text) {
        // Siblings do not inherit this component's style here, unlike Minecraft, where an appended
        // sibling's style falls back to its parent's.
        field_150264_a.add(new TextComponentString(text));
        return this;
    }

    @Override
    public String func_150260_c() {
        StringBuilder builder = new StringBuilder(func_150261_e());
        field_150264_a.forEach(sibling -> builder.append(sibling.func_150260_c()));
        return builder.toString();
    }

    @Override
    public String func_150254_d() {
        StringBuilder builder = new StringBuilder(func_150256_b().func_150218_j()).append(func_150261_e()).append(TextFormatting.RESET);
        field_150264_a.forEach(sibling -> builder.append(sibling.func_150254_d()));
        return builder.toString();
    }

    @Override
    public String toString() {
        return func_150260_c();
    }
}
