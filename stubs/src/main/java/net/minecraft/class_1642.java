// Stand-in for the game's zombie (the game is not served here).
package net.minecraft;

public class class_1642 extends class_1588 {
}
