// Stand-in for the game's villager (the game is not served here): its trading experience.
package net.minecraft;

public class class_1646 extends class_1308 {
    public int experience;

    public int method_19269() {
        return experience;
    }
}
