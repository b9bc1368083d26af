// Stand-in for Forge's DimensionManager (Minecraft 1.12.2): the running world's save folder.
package net.minecraftforge.common;

import java.io.File;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class DimensionManager {
    public static File getCurrentSaveRootDirectory() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        return server == null ? null : server.func_71218_a(0).saveDirectory;
    }
}
