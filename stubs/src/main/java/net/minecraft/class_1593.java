// Stand-in for the game's phantom (the game is not served here).
package net.minecraft;

public class class_1593 extends class_1308 {
}
