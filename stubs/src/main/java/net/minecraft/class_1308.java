// Stand-in for the game's mob (the game is not served here).
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1333 lookControl = new class_1333(this);

    public void method_5977(boolean aiDisabled) {
        flag("no AI", aiDisabled);
    }

    public class_1333 method_5988() {
        return lookControl;
    }
}
