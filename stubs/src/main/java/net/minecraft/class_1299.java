// Stand-in for the game's entity type (the game is not served here): creates new entities of its
// kind. The host makes the types of its own mobs with the constructor.
package net.minecraft;

import java.util.function.Supplier;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1642> field_6051 = new class_1299<>("zombie", class_1642::new);
    public static final class_1299<class_1560> field_6091 = new class_1299<>("enderman", class_1560::new);
    public static final class_1299<class_1593> field_6078 = new class_1299<>("phantom", class_1593::new);
    public static final class_1299<class_1531> field_6131 = new class_1299<>("armor_stand", class_1531::new);
    public static final class_1299<class_1420> field_6108 = new class_1299<>("bat", class_1420::new);

    final String name;
    private final Supplier<T> factory;

    public class_1299(String name, Supplier<T> factory) {
        this.name = name;
        this.factory = factory;
    }

    public T method_5883(class_3218 world) {
        T entity = factory.get();
        entity.type = this;
        entity.world = world;
        return entity;
    }
}
