/*
 * Builds a fixed set of capes as static constants when the class is first initialized. Two come
 * from their own classes and the rest go through the private factory of, which wraps a serial
 * number, a name, a single translation, a rarity and an advancement ID string in a JSONityCape.
 */
package net.elmevan.achievcapes.common.cape;

import java.util.HashMap;

import net.minecraft.item.EnumRarity;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.capes.BlueCape;
import net.elmevan.achievcapes.capes.RedCape;
import net.elmevan.achievcapes.common.capedata.loader.json.JSONityCape;

/**
 * The default capes CapeLoader writes on a world's first run. Serial numbers and advancements
 * must stay distinct from each other and from the developer cape.
 */
public class CommonCapesList {
    public static final ICape RED_CAPE = new RedCape();
    public static final ICape BLUE_CAPE = new BlueCape();
    /**
     * Every ID here carries the minecraft prefix, so JSONityCape.getAdvancementID splits it at the
     * colon instead of treating the whole string as a path.
     */
    public static final ICape ENDERMAN_CAPE = of(284731956L, "enderman", "Enderman", EnumRarity.RARE, "minecraft:story/follow_ender_eye");
    public static final ICape VETERAN_CAPE = of(517390264L, "veteran", "Veteran", EnumRarity.EPIC, "minecraft:adventure/kill_all_mobs");
    public static final ICape RUIN_CAPE = of(736152908L, "ruin", "Ruin", EnumRarity.UNCOMMON, "minecraft:nether/find_fortress");
    public static final ICape STAR_CAPE = of(905273641L, "star", "Star", EnumRarity.RARE, "minecraft:nether/create_beacon");
    public static final ICape MARKETPLACE_CAPE = of(348610572L, "marketplace", "Marketplace", EnumRarity.UNCOMMON, "minecraft:adventure/trade");
    public static final ICape FLAME_CAPE = of(462918035L, "flame", "Flame", EnumRarity.UNCOMMON, "minecraft:story/enter_the_nether");
    public static final ICape SPADES_CAPE = of(193847260L, "spades", "Spades", EnumRarity.COMMON, "minecraft:story/iron_tools");
    public static final ICape MOJANG_CAPE = of(871036425L, "mojang", "Mojang", EnumRarity.EPIC, "minecraft:end/kill_dragon");
    public static final ICape PAN_CAPE = of(620485197L, "pan", "Pan", EnumRarity.RARE, "minecraft:husbandry/balanced_diet");
    public static final ICape SCROLLS_CAPE = of(254079318L, "scrolls", "Scrolls", EnumRarity.UNCOMMON, "minecraft:story/enchant_item");
    public static final ICape VEGETATION_CAPE = of(789512634L, "vegetation", "Vegetation", EnumRarity.COMMON, "minecraft:husbandry/plant_seed");
    public static final ICape SNOWMAN_CAPE = of(405827196L, "snowman", "Snowman", EnumRarity.UNCOMMON, "minecraft:adventure/summon_iron_golem");
    public static final ICape GREEN_CAPE = of(968243751L, "green", "Green", EnumRarity.COMMON, "minecraft:story/mine_stone");

    /**
     * Each call makes its own map, so no two capes share translations. Only en_us is filled, so a
     * client in another language falls back to that entry when a cape alert names the cape.
     */
    private static ICape of(long serialNumber, String name, String enUsName, EnumRarity rarity, String advancementID) {
        HashMap<String, String> translates = new HashMap<>();
        translates.put("en_us", enUsName);
        return new JSONityCape(serialNumber, name, translates, rarity, advancementID);
    }
}
