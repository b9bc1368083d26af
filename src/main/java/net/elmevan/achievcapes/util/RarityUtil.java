package net.elmevan.achievcapes.util;

import net.minecraft.item.EnumRarity;
import net.minecraft.util.text.TextFormatting;

public class RarityUtil {

	/**
	 * RGB of the rarity's chat colour, e.g. 0x55FFFF for RARE; white for anything else.
	 */
	public static int getColorByRarity(EnumRarity rarity) {
		if (rarity == null) return 0xFFFFFF;
		switch (rarity) {
			case UNCOMMON: return 0xFFFF55;
			case RARE: return 0x55FFFF;
			case EPIC: return 0xFF55FF;
			default: return 0xFFFFFF;
		}
	}

	public static TextFormatting getFormattingByRarity(EnumRarity rarity) {
		return rarity.field_77937_e;
	}
}
