// Stand-in for the game's sound events (the game is not served here): the ones the mod plays.
package net.minecraft;

public enum class_3417 implements class_3414 {
    field_14573,
    field_14696,
    field_14713,
    field_14729,
    field_14813,
    field_14879,
    field_14921,
    field_14967,
    field_21950,
    field_23060,
    field_28087,
    field_38068,
    field_38072,
    field_38075,
    field_38830
}
