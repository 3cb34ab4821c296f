/*
 * Static particle and effect bursts centred on the player, called by the scare events in
 * ExampleModClient. Each particle method reads the player's current position, draws offsets from
 * the level's random source and spawns particles through the level, so each burst is a one-off
 * spawn with no state kept between calls.
 */
package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2398;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class WatcherClientEffects {
    /**
     * Private so the holder of static helpers cannot be instantiated.
     */
    private WatcherClientEffects() {
    }

    public static void soulRing(class_746 player, class_638 level) {
        class_5819 random = level.method_8409();
        double px = player.method_23317();
        double py = player.method_23318() + 1.0;
        double pz = player.method_23321();
        for (int i = 0; i < 48; i++) {
            // Spaces the 48 particles evenly around a full circle, 2π / 48 apart (7.5 degrees
            // each), so the ring has no gaps.
            double angle = (Math.PI * 2.0) * i / 48.0;
            double radius = 1.2 + random.method_43058() * 0.6;
            double x = px + Math.cos(angle) * radius;
            double z = pz + Math.sin(angle) * radius;
            // Subtracting 0.5 centres the jitter on py, so particles scatter both above and below
            // a point one block over the feet.
            double y = py + (random.method_43058() - 0.5) * 1.5;
            level.method_8406(class_2398.field_23114, x, y, z,
                    (random.method_43058() - 0.5) * 0.02,
                    0.03,
                    (random.method_43058() - 0.5) * 0.02);
        }
    }

    public static void glitchBurst(class_746 player, class_638 level) {
        class_5819 random = level.method_8409();
        // Eighty points fill a 5-wide box centred on the player, rising up to 2.5 blocks above
        // their feet.
        for (int i = 0; i < 80; i++) {
            double x = player.method_23317() + (random.method_43058() - 0.5) * 5.0;
            double y = player.method_23318() + random.method_43058() * 2.5;
            double z = player.method_23321() + (random.method_43058() - 0.5) * 5.0;
            level.method_8406(class_2398.field_11251, x, y, z, 0.0, 0.05, 0.0);
            // Every third index (0, 3, …, 78) also spawns a second particle one block higher,
            // adding 27 extra particles.
            if (i % 3 == 0) {
                level.method_8406(class_2398.field_38002, x, y + 1.0, z, 0.0, 0.08, 0.0);
            }
        }
    }

    public static void bloodMist(class_746 player, class_638 level) {
        class_5819 random = level.method_8409();
        // Thirty particles in a tighter 3-wide box, with a slow upward speed of 0.01 so the mist
        // lingers.
        for (int i = 0; i < 30; i++) {
            level.method_8406(class_2398.field_22246,
                    player.method_23317() + (random.method_43058() - 0.5) * 3.0,
                    player.method_23318() + random.method_43058() * 2.0,
                    player.method_23321() + (random.method_43058() - 0.5) * 3.0,
                    0.0,
                    0.01,
                    0.0);
        }
    }

    public static void applyNightmareEffects(class_746 player) {
        // Unlike the calls in ExampleModClient, these three effects are applied directly rather
        // than through safeEffect.
        player.method_6092(new class_1293(class_1294.field_38092, 80, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5916, 100, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5909, 40, 0, false, false, false));
    }
}
