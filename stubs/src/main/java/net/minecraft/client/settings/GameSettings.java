// Stand-in for Minecraft 1.12.2's GameSettings: the default key bindings the mod reads, chat links.
package net.minecraft.client.settings;

public class GameSettings {
    public KeyBinding field_74370_x = new KeyBinding("key.left", 30, "key.categories.movement");
    public KeyBinding field_74366_z = new KeyBinding("key.right", 32, "key.categories.movement");
    public KeyBinding field_74314_A = new KeyBinding("key.jump", 57, "key.categories.movement");
    public KeyBinding field_151445_Q = new KeyBinding("key.inventory", 18, "key.categories.inventory");
    public boolean field_74359_p = true;
    public KeyBinding[] field_74324_K = {field_74370_x, field_74366_z, field_74314_A, field_151445_Q};
}
