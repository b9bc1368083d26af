// Stand-in for Minecraft 1.12.2's Item (with Forge's registry name): what the mod calls, plain.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class Item {
    /**
     * Stand-in for Forge's active mod container: the domain a registry name without one gets.
     */
    public static String activeModId = "minecraft";

    private CreativeTabs field_77701_a;
    private String field_77774_bZ = "";
    private ResourceLocation registryName;

    public Item func_77637_a(CreativeTabs tab) {
        this.field_77701_a = tab;
        return this;
    }

    public CreativeTabs func_77640_w() {
        return field_77701_a;
    }

    public Item func_77655_b(String unlocalizedName) {
        this.field_77774_bZ = unlocalizedName;
        return this;
    }

    public String func_77658_a() {
        return "item." + field_77774_bZ;
    }

    public final Item setRegistryName(String name) {
        // Can be set again here; Forge throws if a registry name is already set.
        this.registryName = name.contains(":") ? new ResourceLocation(name) : new ResourceLocation(activeModId, name);
        return this;
    }

    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        return new ActionResult<ItemStack>(EnumActionResult.PASS, playerIn.func_184586_b(handIn));
    }

    public ItemStack func_190903_i() {
        return new ItemStack(this);
    }
}
