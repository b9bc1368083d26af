/*
 * Builds ResourceLocation values, either in the achievcapes domain or from a given modid and name;
 * ofCapeTexture("red") points to achievcapes:textures/capes/red/cape.png.
 */
package net.elmevan.achievcapes.util;

import net.minecraft.util.ResourceLocation;

public class ResourceLocations {

	public static final ResourceLocation ofCapeTexture(final String name) {
		return new ResourceLocation("achievcapes".concat(":textures/capes/" + name + "/cape.png"));
	}
	
	public static final ResourceLocation ofWithSplit(final String data) {
		// Expects data to contain a colon; any text after a second colon is dropped.
		final String[] parts = data.split(":");
		final String modid = parts[0] == null ? "minecraft" : parts[0];
		final String name  = parts[1] == null ? "story/mine_stone" : parts[1];
		
		// For example, "minecraft:story/mine_stone" gives modid "minecraft" and name
		// "story/mine_stone".
		return ResourceLocations.of(modid, name);
	}
	
	public static final ResourceLocation of(final String modid, final String name) {
		return new ResourceLocation(modid, name);
	}
	
	/**
	 * With one string, splitting any domain from the path is left to ResourceLocation itself.
	 */
	public static final ResourceLocation of(final String name) {
		return new ResourceLocation(name);
	}
}
