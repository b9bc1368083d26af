// Stand-in for Minecraft 1.12.2's EntityPlayer: name, UUID, cape motion fields, cooldowns; chat
// messages sent to any player are kept in CHAT ("name: text") for the launcher to print.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.CooldownTracker;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    public static final List<String> CHAT = Collections.synchronizedList(new ArrayList<>());

    public double field_71091_bM, field_71096_bN, field_71097_bO;
    public double field_71094_bP, field_71095_bQ, field_71085_bR;
    public float field_71107_bF, field_71109_bG;
    private final String name;
    private final CooldownTracker field_184832_bU = new CooldownTracker();

    public EntityPlayer(World worldIn, String name, UUID uuid) {
        super(worldIn);
        this.name = name;
        this.field_96093_i = uuid;
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    public CooldownTracker func_184811_cZ() {
        return field_184832_bU;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        CHAT.add(name + ": " + component.func_150254_d());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + name + "']";
    }
}
