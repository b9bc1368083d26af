// Stand-in for Forge's FMLPreInitializationEvent (Minecraft 1.12.2).
package net.minecraftforge.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {
    private final File configDirectory;
    private final File suggestedConfigFile;

    /**
     * Takes the file as given, where Forge derives it from the mod id.
     */
    public FMLPreInitializationEvent(File configDirectory, File suggestedConfigFile) {
        this.configDirectory = configDirectory;
        this.suggestedConfigFile = suggestedConfigFile;
    }

    public File getModConfigurationDirectory() {
        return configDirectory;
    }

    public File getSuggestedConfigurationFile() {
        return suggestedConfigFile;
    }
}
