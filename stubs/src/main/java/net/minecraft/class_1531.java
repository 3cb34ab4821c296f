// Stand-in for the game's armor stand (the game is not served here).
package net.minecraft;

public class class_1531 extends class_1309 {
}
