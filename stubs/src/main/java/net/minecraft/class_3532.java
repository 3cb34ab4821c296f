// Stand-in for the game's math helper (the game is not served here).
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static float method_15374(float radians) {
        return (float) Math.sin(radians);
    }

    public static float method_15362(float radians) {
        return (float) Math.cos(radians);
    }
}
