// Stand-in for the game's particle types (the game is not served here): the ones the mod adds.
package net.minecraft;

public enum class_2398 {
    field_11251,
    field_22246,
    field_23114,
    field_38002
}
