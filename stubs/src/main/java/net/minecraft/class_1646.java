// Stand-in for the game's villager (the game is not served here).
package net.minecraft;

public class class_1646 extends class_1308 {
}
