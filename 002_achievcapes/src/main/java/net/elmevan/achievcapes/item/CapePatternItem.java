package net.elmevan.achievcapes.item;

import java.util.Collection;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.LogicalSideSplitter;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.common.capedata.CommonCapesData;
import net.elmevan.achievcapes.reference.Reference;

/**
 * Toggles cape ownership: a player with no capes gets them all, and any other player loses them
 * all.
 */
public class CapePatternItem extends Item implements IBasicItem {

  public CapePatternItem() {
    this.func_77637_a(CreativeTabs.field_78026_f);
    setRegistryName("cape_pattern_item");
    this.func_77655_b(Reference.MODID.concat(".") + "cape_pattern_item");
  }

  @Override
  public ActionResult<ItemStack> func_77659_a(
      World world, EntityPlayer player, EnumHand hand
  ) {
    ItemStack handStack = player.func_184586_b(hand);

    // The client only reports success. Cape data changes only on the server side.
    if (world.field_72995_K) {
      return ActionResult.newResult(EnumActionResult.SUCCESS, handStack);
    } else if (!world.field_72995_K) {
      LogicalSideSplitter SPLITTER = AchievementCapes.logicalSideSplitter;
      CommonCapesData capesData = SPLITTER.commonCapesData;
      CapeManager<ICape> commonCapeManager = SPLITTER.commonCapeManager;
      Collection<ICape> capes = capesData.getAvailableCapes(player.func_110124_au());

      player.func_184811_cZ().func_185145_a(this, 20);

      // Grants every cape to a player who has none, otherwise takes them all away
      if (capes.isEmpty()) {

        // Only the developer UUID receives the developer cape. Everyone else gets every other
        // cape.
        if (player.func_110124_au().equals(Reference.DEVELOPER_UUID)) {
          commonCapeManager.getAllCapes()
              .forEach((cape) -> capesData.addCapeForPlayer(player, cape));
        } else {
          commonCapeManager.getAllCapesWithoutDeveloper()
              .forEach((cape) -> capesData.addCapeForPlayer(player, cape));
        }

        return ActionResult.newResult(EnumActionResult.SUCCESS, handStack);
      }
      // Removal covers all capes, including the developer cape.
      commonCapeManager.getAllCapes()
          .forEach((cape) -> capesData.removeCapeForPlayer(player.func_110124_au(), cape));
      return ActionResult.newResult(EnumActionResult.SUCCESS, handStack);
    }

    return ActionResult.newResult(EnumActionResult.FAIL, handStack);
  }

  @Override
  public void registerItemModel() {
    AchievementCapes.proxy.registerItemModel(this, 0, "cape_pattern_item");
  }
}
