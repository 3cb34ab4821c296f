// Stand-in for the game's bat (the game is not served here).
package net.minecraft;

public class class_1420 extends class_1308 {
}
