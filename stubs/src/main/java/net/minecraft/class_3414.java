// Stand-in for the game's sound event (the game is not served here).
package net.minecraft;

public interface class_3414 {
}
