// Stand-in for Minecraft 1.12.2's WorldServer: the server's world, its save folder and its
// advancements.
package net.minecraft.world;

import java.io.File;

import net.minecraft.advancements.AdvancementManager;
import net.minecraft.server.MinecraftServer;

public class WorldServer extends World {
    /**
     * A field of this stub only; the real WorldServer finds its folder through its save handler.
     */
    public final File saveDirectory;
    private final MinecraftServer field_73061_a;
    private final AdvancementManager field_191951_C = new AdvancementManager();

    public WorldServer(MinecraftServer server, File saveDirectory) {
        super(false);
        this.field_73061_a = server;
        this.saveDirectory = saveDirectory;
    }

    public MinecraftServer func_73046_m() {
        return field_73061_a;
    }

    public AdvancementManager func_191952_z() {
        return field_191951_C;
    }
}
