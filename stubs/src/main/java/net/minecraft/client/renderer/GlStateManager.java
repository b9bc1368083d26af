// Stand-in for Minecraft 1.12.2's GlStateManager: draws nothing; keeps only the translations of
// the current matrix (pushed and popped), which the launcher shows for each cape drawn.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class GlStateManager {
    private static final Deque<List<double[]>> STACK = new ArrayDeque<>();
    private static List<double[]> translations = new ArrayList<>();

    public enum SourceFactor { ONE, ZERO, SRC_ALPHA, ONE_MINUS_SRC_ALPHA }

    public enum DestFactor { ONE, ZERO, SRC_ALPHA, ONE_MINUS_SRC_ALPHA }

    /**
     * Stand-in only: the translations applied since the matrix was last pushed.
     */
    public static List<double[]> translations() {
        return new ArrayList<>(translations);
    }

    public static void func_179094_E() {
        STACK.push(translations);
        translations = new ArrayList<>();
    }

    public static void func_179121_F() {
        // An unmatched pop just empties the list here; in the game it is a GL stack underflow.
        translations = STACK.isEmpty() ? new ArrayList<>() : STACK.pop();
    }

    public static void func_179109_b(float x, float y, float z) {
        translations.add(new double[] {x, y, z});
    }

    public static void func_179137_b(double x, double y, double z) {
        translations.add(new double[] {x, y, z});
    }

    /**
     * Rotations, scales, colours, blending and texture calls below change nothing here, so only
     * translations are kept.
     */
    public static void func_179114_b(float angle, float x, float y, float z) {
    }

    public static void func_179152_a(float x, float y, float z) {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179124_c(float red, float green, float blue) {
    }

    public static void func_179142_g() {
    }

    public static void func_179140_f() {
    }

    public static void func_179147_l() {
    }

    public static void func_179101_C() {
    }

    public static void func_179138_g(int texture) {
    }

    public static void func_179090_x() {
    }

    public static void func_187428_a(SourceFactor srcFactor, DestFactor dstFactor, SourceFactor srcFactorAlpha, DestFactor dstFactorAlpha) {
    }

    public static void func_187401_a(SourceFactor srcFactor, DestFactor dstFactor) {
    }
}
