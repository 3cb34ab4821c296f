// Stand-in for the game's hostile mob (the game is not served here).
package net.minecraft;

public class class_1588 extends class_1308 {
}
