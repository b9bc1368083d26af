/*
 * Loads the mod's settings from a Forge Configuration file into static fields. Three booleans and
 * one float are read, each under the key in its paired name constant. Afterwards the file is
 * saved, so entries missing from it are written out with their defaults and descriptions.
 */
package net.elmevan.achievcapes.cape.config;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public class Configs {
    public static Configuration config;

    public static boolean textureValidation;
    public static final String
            CONFIG_TEXTURE_VALIDATION_NAME = "textureValidation";

    public static boolean guiAnimation;
    public static final String
            CONFIG_GUI_ANIMATION = "guiAnimation";
    public static boolean capeTextureCaching;
    public static final String CONFIG_CAPE_TEXTURE_CACHING = "capeTextureCaching";
    public static float guiCapeRotationSpeed;
    public static final String CONFIG_GUI_CAPE_ROTATION_SPEED = "guiCapeRotationSpeed";

    /**
     * Must run before any static setting is read. Until then the fields keep Java defaults: false
     * for the booleans, 0 for the speed, and null for config.
     */
    public static void init(String configPath) {
        File configFile = new File(configPath);

        config = new Configuration(configFile);

        textureValidation = config.getBoolean(CONFIG_TEXTURE_VALIDATION_NAME,
                Configuration.CATEGORY_GENERAL,
                false,
                "Validate texture URL for each cape. (Can make server load slow) (For DEDICATED SERVER that option is RECOMMENDED).");
        guiAnimation = config.getBoolean(CONFIG_GUI_ANIMATION,
                Configuration.CATEGORY_CLIENT,
                true,
                "Slide animation for cape chooser GUI.");
        capeTextureCaching = config.getBoolean(CONFIG_CAPE_TEXTURE_CACHING,
                Configuration.CATEGORY_CLIENT,
                true,
                "Cache cape texture while connecting to the dedicated server. (Improves connecting time after first connection)");
        // The value is bounded to 0 through 24 and defaults to 12.
        guiCapeRotationSpeed = config.getFloat(CONFIG_GUI_CAPE_ROTATION_SPEED,
                Configuration.CATEGORY_CLIENT,
                12F, 0F, 24F,
                "Speed of cape rotation in cape chooser GUI.");

        // Saving after the reads stores any keys that getBoolean or getFloat added with default
        // values.
        config.save();
    }
}
