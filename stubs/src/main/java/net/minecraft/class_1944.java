// Stand-in for the game's light types (the game is not served here).
package net.minecraft;

public enum class_1944 {
    field_9284
}
