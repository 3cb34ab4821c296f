// Stand-in for the game's tameable animal (the game is not served here).
package net.minecraft;

public class class_1321 extends class_1429 {
    public boolean tamed;

    public boolean method_6181() {
        return tamed;
    }
}
