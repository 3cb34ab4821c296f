// Stand-in for the game's server world (the game is not served here): holds its entities, finds
// those of a class inside a box, and has one sky light level and a seeded random.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_3218 {
    public final List<class_1297> entities = new ArrayList<>();
    public class_5819 random;
    public int skyLight;

    public class_3218(long seed, int skyLight) {
        this.random = new class_5819(seed);
        this.skyLight = skyLight;
    }

    public class_5819 method_8409() {
        return random;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        entity.record("spawned at " + entity.method_19538());
        return true;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && box.intersects(entity.method_5829()) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public int method_8314(class_1944 type, class_2338 pos) {
        return skyLight;
    }
}
