package net.elmevan.achievcapes.cape;

import java.util.Map;

import net.minecraft.item.EnumRarity;
import net.minecraft.util.ResourceLocation;

/**
 * A cape a player can own and wear. Capes are told apart by their serial number, which packets,
 * saved player data and the model lookup all use.
 */
public interface ICape {
    long getSerialNumber();

    /**
     * Also names the cape's folder on disk and its bundled texture.
     */
    String getName();

    /**
     * Display names keyed by language code; "en_us" is the fallback and must be present.
     */
    Map<String, String> getTranslates();

    EnumRarity getRarity();

    /**
     * The advancement that grants this cape, or null when none does.
     */
    ResourceLocation getAdvancementID();
}
