// Stand-in for the game's status effect instance (the game is not served here).
package net.minecraft;

public record class_1293(class_1294 effect, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
}
