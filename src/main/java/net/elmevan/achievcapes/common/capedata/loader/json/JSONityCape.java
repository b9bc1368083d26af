package net.elmevan.achievcapes.common.capedata.loader.json;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.EnumRarity;
import net.minecraft.util.ResourceLocation;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.util.ResourceLocations;

/**
 * A cape as its data.json holds it. The advancement is kept as a "modid:path" string, or null
 * when no advancement grants the cape.
 */
public class JSONityCape implements ICape {
    private long serialNumber;
    private String name;
    private Map<String, String> translates;
    private EnumRarity rarity;
    private String advancementID;

    public JSONityCape(long serialNumber, String name, Map<String, String> translates, EnumRarity rarity, String advancementID) {
        this.serialNumber = serialNumber;
        this.name = name;
        this.translates = translates;
        this.rarity = rarity;
        this.advancementID = advancementID;
    }

    /**
     * Copies any cape into the form written to data.json.
     */
    public static JSONityCape from(ICape cape) {
        ResourceLocation advancement = cape.getAdvancementID();
        return new JSONityCape(cape.getSerialNumber(), cape.getName(), new HashMap<>(cape.getTranslates()),
                cape.getRarity(), advancement == null ? null : advancement.toString());
    }

    @Override
    public long getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, String> getTranslates() {
        return translates;
    }

    @Override
    public EnumRarity getRarity() {
        return rarity;
    }

    /**
     * An ID written without a modid, e.g. "story/mine_stone", is read as a minecraft one.
     */
    @Override
    public ResourceLocation getAdvancementID() {
        if (advancementID == null) return null;
        return advancementID.contains(":") ? ResourceLocations.ofWithSplit(advancementID) : ResourceLocations.of(advancementID);
    }

    @Override
    public String toString() {
        return String.format("JSONityCape{serialNumber=%d, name=%s, rarity=%s, advancementID=%s, translates=%s}",
                serialNumber, name, rarity, advancementID, translates);
    }
}
