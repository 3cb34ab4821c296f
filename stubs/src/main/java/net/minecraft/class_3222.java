// Stand-in for the game's server player (the game is not served here): records its chat lines.
package net.minecraft;

public class class_3222 extends class_1309 {
    public class_3218 method_51469() {
        return world;
    }

    public void method_43496(class_2561 message) {
        record("chat: " + message.getString());
    }
}
