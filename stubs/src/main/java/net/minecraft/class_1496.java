// Stand-in for the game's horse (the game is not served here).
package net.minecraft;

public class class_1496 extends class_1429 {
    public boolean tame;

    public boolean method_6727() {
        return tame;
    }
}
