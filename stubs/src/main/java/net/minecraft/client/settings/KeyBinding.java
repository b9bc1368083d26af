// Stand-in for Minecraft 1.12.2's KeyBinding: a key code and the presses not yet taken.
package net.minecraft.client.settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyBinding {
    private static final List<KeyBinding> field_74516_a = new CopyOnWriteArrayList<>();

    private final String field_74515_c;
    private final String field_151471_f;
    private int field_74512_d;
    private int field_151474_i;

    public KeyBinding(String description, int keyCode, String category) {
        this.field_74515_c = description;
        this.field_74512_d = keyCode;
        this.field_151471_f = category;
        field_74516_a.add(this);
    }

    /**
     * A key went down outside any screen: every binding on that key counts one press.
     */
    public static void func_74507_a(int keyCode) {
        for (KeyBinding binding : field_74516_a) {
            if (binding.field_74512_d == keyCode) {
                binding.field_151474_i++;
            }
        }
    }

    /**
     * Forgets the presses not yet taken, as the game does when it starts.
     */
    public static void func_74506_a() {
        for (KeyBinding binding : field_74516_a) {
            binding.field_151474_i = 0;
        }
    }

    public boolean func_151468_f() {
        if (field_151474_i == 0) {
            return false;
        }
        field_151474_i--;
        return true;
    }

    public int func_151463_i() {
        return field_74512_d;
    }

    public String func_151464_g() {
        return field_74515_c;
    }

    public String func_151466_e() {
        return field_151471_f;
    }
}
