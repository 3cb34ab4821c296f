// Stand-in for the game's enderman (the game is not served here).
package net.minecraft;

public class class_1560 extends class_1588 {
    public void method_22331() {
        flag("stared at", true);
    }
}
