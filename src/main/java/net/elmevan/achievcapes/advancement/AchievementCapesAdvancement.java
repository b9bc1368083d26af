/*
 * Grants capes to a server player by matching advancement IDs against every cape in the
 * server-side cape manager. The two checkForAdvancement overloads handle a single advancement,
 * given either as a ResourceLocation or as an Advancement. checkForAdvancements scans every
 * advancement known to the world and grants a cape only when a further per-player boolean check on
 * that advancement is true.
 */
package net.elmevan.achievcapes.advancement;

import java.util.Iterator;

import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.IAchievementCapesCore;

public class AchievementCapesAdvancement {
	
	/**
	 * Adds every server cape whose advancement ID equals advancementID; the world argument is not
	 * used here.
	 */
	public static void checkForAdvancement(ResourceLocation advancementID, WorldServer world, EntityPlayerMP player) {
		
		IAchievementCapesCore core = AchievementCapes.getCore();
		core.getCapeManager(Side.SERVER).getAllCapes().forEach(cape -> {
			
			ResourceLocation capeAdvancementID = cape.getAdvancementID();
			
			// Capes without an advancement ID are skipped by the null check before equals is
			// called.
			if(capeAdvancementID!=null && capeAdvancementID.equals(advancementID)) {
				core.addCapeForPlayer(Side.SERVER, player, cape);
				// This return ends only the current lambda call, so forEach still visits the
				// remaining capes and several capes sharing one ID are all added.
				return;
			}
			
		});
		
	}
	
	public static void checkForAdvancement(Advancement advancement, WorldServer world, EntityPlayerMP player) {
		
		// Passes the advancement's ResourceLocation from func_192067_g to the ID-based overload.
		AchievementCapesAdvancement.checkForAdvancement(advancement.func_192067_g(), world, player);
		
	}
	
	/**
	 * Cost is advancements times capes, because the full cape list is walked again for each
	 * advancement.
	 */
	public static void checkForAdvancements(WorldServer world, EntityPlayerMP player) {
		
		Iterator<Advancement> advancements = world.func_191952_z().func_192780_b().iterator();
		IAchievementCapesCore core = AchievementCapes.getCore();
		while(advancements.hasNext()) {
			
			Advancement advancement = advancements.next();
			
			core.getCapeManager(Side.SERVER).getAllCapes().forEach(cape -> {
				
				ResourceLocation capeAdvancementID = cape.getAdvancementID();
				
				if(capeAdvancementID!=null && capeAdvancementID.equals(advancement.func_192067_g())) {
					
					// The cape is added only when the chain
					// player.func_192039_O().func_192747_a(advancement).func_192105_a() returns
					// true.
					if(player.func_192039_O().func_192747_a(advancement).func_192105_a()) {
						core.addCapeForPlayer(Side.SERVER, player, cape);
						return;
					}
					
				}
				
			});
			
		}
		
	}
	
}
