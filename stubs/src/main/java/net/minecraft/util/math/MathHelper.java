// Stand-in for Minecraft 1.12.2's MathHelper: the few functions the mod calls.
package net.minecraft.util.math;

public class MathHelper {
    /**
     * Exact sine, where Minecraft approximates from a lookup table.
     */
    public static float func_76126_a(float value) {
        return (float) Math.sin(value);
    }

    public static float func_76134_b(float value) {
        return (float) Math.cos(value);
    }

    public static float func_76131_a(float num, float min, float max) {
        return num < min ? min : (num > max ? max : num);
    }

    public static double func_151238_b(double lowerBnd, double upperBnd, double slide) {
        if (slide < 0.0D) {
            return lowerBnd;
        }
        return slide > 1.0D ? upperBnd : lowerBnd + (upperBnd - lowerBnd) * slide;
    }
}
