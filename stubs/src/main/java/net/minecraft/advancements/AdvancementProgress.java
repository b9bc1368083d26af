// Stand-in for Minecraft 1.12.2's AdvancementProgress: done or not.
package net.minecraft.advancements;

public class AdvancementProgress {
    private final boolean done;

    public AdvancementProgress(boolean done) {
        this.done = done;
    }

    public boolean func_192105_a() {
        return done;
    }
}
