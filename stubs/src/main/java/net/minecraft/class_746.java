// Stand-in for the game's client player (the game is not served here): records its action bar and
// chat lines.
package net.minecraft;

public class class_746 extends class_1309 {
    public void method_7353(class_2561 message, boolean actionBar) {
        record((actionBar ? "action bar: " : "chat: ") + message.getString());
    }
}
