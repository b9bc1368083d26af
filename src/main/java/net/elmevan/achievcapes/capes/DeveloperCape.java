package net.elmevan.achievcapes.capes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.EnumRarity;
import net.minecraft.util.ResourceLocation;
import net.elmevan.achievcapes.cape.ICape;

/**
 * The developer's cape. No advancement grants it; its texture ships with the mod at
 * textures/capes/developer/cape.png instead of being downloaded.
 */
public class DeveloperCape implements ICape {
    @Override
    public ResourceLocation getAdvancementID() {
        return null;
    }

    @Override
    public Map<String, String> getTranslates() {
        HashMap<String, String> translates = new HashMap<>();
        translates.put("en_us", "Developer");
        return translates;
    }

    @Override
    public EnumRarity getRarity() {
        return EnumRarity.EPIC;
    }

    @Override
    public long getSerialNumber() {
        return 100000001L;
    }

    @Override
    public String getName() {
        return "developer";
    }
}
