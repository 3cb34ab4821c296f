// Stand-in for the game's client (the game is not served here): player and world are null outside
// a world.
package net.minecraft;

public class class_310 {
    public class_746 field_1724;
    public class_638 field_1687;
}
