// Stand-in for the game's client world (the game is not served here): counts the particles added
// by type and records each sound played at a point.
package net.minecraft;

import host.Game;
import java.util.EnumMap;
import java.util.Map;

public class class_638 {
    public class_5819 random;
    public final Map<class_2398, Integer> particles = new EnumMap<>(class_2398.class);

    public class_638(long seed) {
        random = new class_5819(seed);
    }

    public class_5819 method_8409() {
        return random;
    }

    public void method_8406(class_2398 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.merge(particle, 1, Integer::sum);
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        Game.record("sound " + sound + " at " + new class_243(x, y, z) + ", volume " + volume + ", pitch " + pitch);
    }
}
