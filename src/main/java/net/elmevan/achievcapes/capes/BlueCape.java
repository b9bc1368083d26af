/*
 * Defines the blue cape. It is unlocked by the advancement story/mine_diamond, built through
 * ResourceLocations.of, and has common rarity and the name "blue". Its fixed serial number is the
 * value the chooser compares when matching worn capes to listed ones.
 */
package net.elmevan.achievcapes.capes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.EnumRarity;
import net.minecraft.util.ResourceLocation;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.util.ResourceLocations;

public class BlueCape implements ICape {
    @Override
    public ResourceLocation getAdvancementID() {
        return ResourceLocations.of("story/mine_diamond");
    }

    @Override
    public Map<String, String> getTranslates() {
        // A new map is built on every call; language codes other than en_us and ru_ru fall back to
        // the en_us entry in the chooser.
        HashMap<String, String> translates = new HashMap<>();
        translates.put("en_us", "Blue");
        translates.put("ru_ru", "Синий");
        return translates;
    }

    @Override
    public EnumRarity getRarity() {
        return EnumRarity.COMMON;
    }

    @Override
    public long getSerialNumber() {
        return 112452442L;
    }

    @Override
    public String getName() {
        return "blue";
    }
}
