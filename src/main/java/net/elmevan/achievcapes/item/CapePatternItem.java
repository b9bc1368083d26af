/*
 * Defines a usable item that, on use, either grants or removes a player's whole set of capes
 * through the mod core. The use handler takes the held stack and returns early when the world's
 * field_72995_K flag is true. Otherwise it asks the core for the player's available capes and for
 * the cape manager, both on Side.SERVER. An empty result leads to granting every cape, with the
 * developer cape handled apart from the bulk grant; any other result leads to removing every cape.
 * Model registration goes through the proxy, as IBasicItem requires.
 */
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
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.IAchievementCapesCore;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.CapesList;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.reference.Reference;

public class CapePatternItem extends Item implements IBasicItem{

	public CapePatternItem() {
		super();
		this.func_77637_a(CreativeTabs.field_78026_f);
		this.setRegistryName("cape_pattern_item");
		// The key string passed here is "achievcapes.cape_pattern_item", built from the same name
		// as the registry name above.
		this.func_77655_b("achievcapes" + "." + "cape_pattern_item");
	}

	// Grants every cape to a player who has none, otherwise removes them all; sneaking grants silently
	@Override
	public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
		final ItemStack heldStack = playerIn.func_184586_b(handIn);

		// Returning here skips all cape changes, so the core is only queried and changed when this
		// flag is false.
		if(worldIn.field_72995_K) {
			return ActionResult.newResult(EnumActionResult.SUCCESS, heldStack);
		}
		
		final IAchievementCapesCore achievementCapeCore = AchievementCapes.getCore();
		final Collection<ICape> capes = achievementCapeCore.getAvailableCapes(Side.SERVER, playerIn.func_110124_au());
		final CapeManager<ICape> capeManager = achievementCapeCore.getCapeManager(Side.SERVER);
		
		// This runs before the branch, so it applies whether the use grants or removes capes.
		playerIn.func_184811_cZ().func_185145_a(this, 10);
		
		// The choice is all-or-nothing: a player holding even one cape loses every cape rather
		// than gaining the missing ones.
		if(capes.isEmpty()) {
			capeManager.getAllCapesWithoutDeveloper().forEach(cape -> {
				// The sneaking state is read again for each cape, and the helper uses it to pick
				// the add call.
				this.addCapeForPlayer(achievementCapeCore, cape, playerIn, playerIn.func_70093_af());
			});
			
			// The loop above leaves it out, so it is added here only for the matching UUID.
			if(playerIn.func_110124_au().equals(Reference.DEVELOPER_UUID)) {
				this.addCapeForPlayer(achievementCapeCore, CapesList.DEVELOPER_CAPE, playerIn, playerIn.func_70093_af());
			}
			
			return ActionResult.newResult(EnumActionResult.SUCCESS, heldStack);
		}
		
		// Goes over every cape the manager lists, not just those held.
		// Removal covers all capes, including the developer cape.
		capeManager.getAllCapes().forEach(cape -> {
			AchievementCapes.getCore().removeCapeForPlayer(Side.SERVER, playerIn.func_110124_au(), cape);
		});
		
		return ActionResult.newResult(EnumActionResult.SUCCESS, heldStack);
	}
	
	/**
	 * A true flag calls silentlyAddCapeForPlayer and a false flag calls addCapeForPlayer, both on
	 * Side.SERVER for the given player and cape.
	 */
	private void addCapeForPlayer(final IAchievementCapesCore achievementCapeCore, final ICape cape, EntityPlayer player, boolean silently) {
		if(silently) {
			achievementCapeCore.silentlyAddCapeForPlayer(Side.SERVER, player, cape);
		} else {
			achievementCapeCore.addCapeForPlayer(Side.SERVER, player, cape);
		}
	}

	@Override
	public void registerItemModel() {
		// Meta 0 and a file name matching the registry name set in the constructor.
		AchievementCapes.proxy.registerItemModel(this, 0, "cape_pattern_item");
	}
}
