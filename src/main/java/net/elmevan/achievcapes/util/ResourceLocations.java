package net.elmevan.achievcapes.util;

import net.minecraft.util.ResourceLocation;

public class ResourceLocations {

	public static final ResourceLocation ofCapeTexture(final String NAME) {
		// Example: "fire" becomes "achievcapes:textures/capes/fire/cape.png".
		return new ResourceLocation("achievcapes".concat(":textures/capes/" + NAME + "/cape.png"));
	}
	
	public static final ResourceLocation ofWithSplit(final String DATA) {
		// Expects DATA to contain a colon; any text after a second colon is dropped.
		final String[] _DATA = DATA.split(":");
		final String MODID = _DATA[0] == null ? "minecraft" : _DATA[0];
		final String NAME  = _DATA[1] == null ? "story/mine_stone" : _DATA[1];
		
		// Example: "minecraft:story/mine_stone" gives domain "minecraft", path "story/mine_stone".
		return ResourceLocations.of(MODID, NAME);
	}
	
	public static final ResourceLocation of(final String MODID, final String NAME) {
		return new ResourceLocation(MODID, NAME);
	}
	
	public static final ResourceLocation of(final String NAME) {
		return new ResourceLocation(NAME);
	}
}
