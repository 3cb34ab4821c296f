// Stand-in for the game's living entity (the game is not served here): alive while its health is
// above 0; keeps its status effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1309 extends class_1297 {
    public final List<class_1293> effects = new ArrayList<>();
    public float health = 20.0F;

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    public void method_6092(class_1293 effect) {
        effects.add(effect);
        record("gets " + effect);
    }
}
