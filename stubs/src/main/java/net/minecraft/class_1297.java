// Stand-in for the game's entity (the game is not served here): keeps what the mod sets and reads
// back, and records each change.
package net.minecraft;

import host.Game;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Keeps position, angles, custom name and flags as plain fields and reports each change as a line
 * to Game.record, which the game's entity does not do. Its box is 0.6 by 1.8 blocks for every
 * type, unlike the game, where it follows the entity type's size.
 */
public class class_1297 {
    private static int lastId;

    private final int id = ++lastId;
    private final UUID uuid = UUID.randomUUID();
    class_1299<?> type;
    class_3218 world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private boolean removed;
    private class_2561 customName;
    /** Names of the flags that are on, such as "silent" or "invisible". */
    public final Set<String> flags = new TreeSet<>();

    public boolean method_5805() {
        return !removed;
    }

    public void method_31472() {
        removed = true;
        if (world != null) {
            world.entities.remove(this);
        }
        record("removed");
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        method_5859(x, y, z);
    }

    public void method_5859(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        record("moved to " + method_19538() + ", yaw " + yaw);
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public void method_5665(class_2561 name) {
        customName = name;
        record("named " + name.getString());
    }

    public boolean method_16914() {
        return customName != null;
    }

    public void method_5880(boolean visible) {
        flag("name visible", visible);
    }

    public void method_5803(boolean silent) {
        flag("silent", silent);
    }

    public void method_5684(boolean invulnerable) {
        flag("invulnerable", invulnerable);
    }

    public void method_5648(boolean invisible) {
        flag("invisible", invisible);
    }

    public void method_5875(boolean noGravity) {
        flag("no gravity", noGravity);
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43470(type.name);
    }

    public class_238 method_5829() {
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(method_19538());
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        record("plays " + sound + ", volume " + volume + ", pitch " + pitch);
    }

    void flag(String name, boolean on) {
        if (on) {
            flags.add(name);
        } else {
            flags.remove(name);
        }
        record(name + " " + on);
    }

    void record(String change) {
        Game.record(this + " " + change);
    }

    @Override
    public String toString() {
        return type.name + "#" + id;
    }
}
