// Stand-in for Minecraft 1.12.2's PlayerAdvancements: a player's completed advancements, kept in
// the world's advancements/<uuid>.txt; completing one posts Forge's AdvancementEvent.
package net.minecraft.advancements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final File field_192757_d;
    private final EntityPlayerMP field_192762_j;
    private final Set<ResourceLocation> done = new LinkedHashSet<>();

    public PlayerAdvancements(File file, EntityPlayerMP player) {
        this.field_192757_d = file;
        this.field_192762_j = player;
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        done.add(new ResourceLocation(line.trim()));
                        ((WorldServer) player.field_70170_p).func_191952_z().func_192778_a(new ResourceLocation(line.trim()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public AdvancementProgress func_192747_a(Advancement advancement) {
        return new AdvancementProgress(done.contains(advancement.func_192067_g()));
    }

    /**
     * Completes the whole advancement (the stand-in has no criteria); true when it was not done.
     */
    public boolean func_192750_a(Advancement advancement, String criterion) {
        // Unlike Minecraft, this writes the file at once and gives no rewards or chat
        // announcement; Minecraft writes progress only when the player's data is saved.
        if (!done.add(advancement.func_192067_g())) {
            return false;
        }
        func_192749_b();
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent(field_192762_j, advancement));
        return true;
    }

    public void func_192749_b() {
        List<String> lines = new ArrayList<>();
        done.forEach(id -> lines.add(id.toString()));
        try {
            field_192757_d.getParentFile().mkdirs();
            Files.write(field_192757_d.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
