// Stand-in for the game's animal (the game is not served here).
package net.minecraft;

public class class_1429 extends class_1308 {
}
