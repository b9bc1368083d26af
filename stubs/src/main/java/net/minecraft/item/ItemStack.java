// Stand-in for Minecraft 1.12.2's ItemStack: an item and a count.
package net.minecraft.item;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item field_151002_e;
    private int field_77994_a;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.field_151002_e = item;
        this.field_77994_a = item == null ? 0 : count;
    }

    public boolean func_190926_b() {
        return field_151002_e == null || field_77994_a <= 0;
    }

    public Item func_77973_b() {
        return func_190926_b() ? null : field_151002_e;
    }

    public boolean func_185136_b(ItemStack other) {
        // Compares items only; the game also requires equal damage values.
        return !other.func_190926_b() && !func_190926_b() && field_151002_e == other.field_151002_e;
    }

    @Override
    public String toString() {
        return func_190926_b() ? "empty" : field_77994_a + "x" + field_151002_e.getRegistryName();
    }
}
