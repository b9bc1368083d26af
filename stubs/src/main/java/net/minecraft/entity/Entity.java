// Stand-in for Minecraft 1.12.2's Entity: identity, world, position and rotation fields, flags.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public abstract class Entity {
    public World field_70170_p;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70177_z, field_70125_A, field_70126_B;
    public float field_70141_P, field_70140_Q;
    public int field_70173_aa;
    protected UUID field_96093_i;
    private boolean invisible;
    private boolean sneaking;

    public Entity(World worldIn) {
        this.field_70170_p = worldIn;
        this.field_96093_i = UUID.randomUUID();
    }

    public UUID func_110124_au() {
        return field_96093_i;
    }

    public World func_130014_f_() {
        return field_70170_p;
    }

    public boolean func_82150_aj() {
        // A plain field, where the game keeps this flag in synced entity data.
        return invisible;
    }

    public void func_82142_c(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public void func_70095_a(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public abstract String func_70005_c_();

    public ITextComponent func_145748_c_() {
        // Unlike the game, adds no team formatting, hover event or insertion.
        return new TextComponentString(func_70005_c_());
    }

    public void func_145747_a(ITextComponent component) {
    }
}
