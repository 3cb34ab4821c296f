// Stand-in for the game's status effects (the game is not served here): the ones the mod applies.
package net.minecraft;

public enum class_1294 {
    field_38092,
    field_5905,
    field_5909,
    field_5912,
    field_5916,
    field_5919
}
