/*
 * Runs a countdown for each player on every onServerTick call. When a player's countdown runs out,
 * a weighted roll picks one of eight mob scares, and the countdown starts again. All countdowns
 * sit in one shared map, PLAYER_TIMERS, keyed by player UUID. Each scare either takes a nearby
 * candidate mob (through findHarmlessMob or isHorrorCandidate) or spawns a temporary entity, often
 * placed with behindPlayer. Most then send the player a chat line, and each logs through
 * logServer. Spawned entities are removed, and swapped mobs given back, by tasks handed to
 * HorrorScheduler with a delay.
 */
package com.example.horror;

import com.example.ExampleMod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
import net.minecraft.class_1420;
import net.minecraft.class_1429;
import net.minecraft.class_1496;
import net.minecraft.class_1531;
import net.minecraft.class_1560;
import net.minecraft.class_1588;
import net.minecraft.class_1593;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side mob-based jumpscares: morphs, corruption, stalkers behind the player,
 * swarms, and creatures that stare.
 */
public final class WatcherServerHorror {
    /**
     * Bounds for the pause between scares, counted in calls to tickPlayerHorror, so one player's
     * scares are 360 to 800 calls apart.
     */
    private static final int MIN_TICKS = 360;
    private static final int MAX_TICKS = 800;
    /**
     * Calls left until each player's next scare. A missing entry means the player has not been
     * seen yet and gets a fresh delay instead of a scare.
     */
    private static final Map<UUID, Integer> PLAYER_TIMERS = new HashMap<>();
    /**
     * hasOwnName compares against this text, so a mob carrying exactly this name counts as
     * unnamed.
     */
    private static final String CORRUPT_NAME = "§4§k???§r §8§oWrong";

    private WatcherServerHorror() {}

    /**
     * Null or dead players and players with no world are skipped, so their countdowns pause rather
     * than run down.
     */
    public static void onServerTick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player == null || !player.method_5805()) continue;
            class_3218 world = player.method_51469();
            if (world == null) continue;
            tickPlayerHorror(player, world);
        }
    }

    /**
     * A stored 1 drops to 0 on the next call and fires at once. A fresh 360 fires on the 360th
     * call after it was stored, because the call that stores it does not count down.
     */
    private static void tickPlayerHorror(class_3222 player, class_3218 world) {
        UUID id = player.method_5667();
        int timer = PLAYER_TIMERS.getOrDefault(id, -1);
        if (timer < 0) {
            PLAYER_TIMERS.put(id, randomDelay(world));
            return;
        }
        if (--timer > 0) {
            PLAYER_TIMERS.put(id, timer);
            return;
        }
        // Some scares return without effect when no suitable mob is found, and the timer is reset
        // anyway, so a failed roll costs a full delay.
        triggerRandomMobHorror(player, world);
        PLAYER_TIMERS.put(id, randomDelay(world));
    }

    /**
     * With 360 and 800 the bound passed on is 441, which gives 0..440 and a delay of 360..800.
     */
    private static int randomDelay(class_3218 world) {
        class_5819 random = world.method_8409();
        // Inclusive range MIN_TICKS..MAX_TICKS
        return MIN_TICKS + random.method_43048(MAX_TICKS - MIN_TICKS + 1);
    }

    private static void triggerRandomMobHorror(class_3222 player, class_3218 world) {
        class_5819 random = world.method_8409();
        // Rolls 0..99 split as 18, 14, 14, 12, 12, 12, 10 and 8 chances out of 100, in the order
        // of the branches below. For example, 57 is the last roll for the phantom and 92 is the
        // first for the bats.
        int roll = random.method_43048(100);
        if (roll < 18) {
            mobSwapHorror(player, world, random);
        } else if (roll < 32) {
            spawnStalkerEnderman(player, world, random);
        } else if (roll < 46) {
            corruptNearbyMob(player, world, random);
        } else if (roll < 58) {
            spawnPhantomStalker(player, world, random);
        } else if (roll < 70) {
            teleportMobBehindPlayer(player, world, random);
        } else if (roll < 82) {
            freezeMobStare(player, world, random);
        } else if (roll < 92) {
            spawnWatcherArmorStand(player, world, random);
        } else {
            batSwarm(player, world, random);
        }
    }

    /** A nearby creature briefly becomes a zombie, then a fresh copy of the original returns. */
    private static void mobSwapHorror(class_3222 player, class_3218 world, class_5819 random) {
        // Only mobs accepted by isHorrorCandidate within 20 blocks of the player's box can be
        // chosen.
        Optional<class_1308> target = findHarmlessMob(player, world, random, 20.0);
        if (target.isEmpty()) return;

        class_1308 mob = target.get();
        // A mob with its own name, a tamed one or a traded-with villager is left alone: the copy
        // would lose its name, owner, inventory or trades, and nothing returns if the server stops
        // before the copy is spawned.
        if (hasOwnName(mob) || mob instanceof class_1321 pet && pet.method_6181()
                || mob instanceof class_1496 horse && horse.method_6727()
                || mob instanceof class_1646 villager && villager.method_19269() > 0) return;
        // Type, position and yaw are read before the original is removed, because the delayed task
        // needs them to build the copy.
        class_1299<?> originalType = mob.method_5864();
        class_243 pos = mob.method_19538();
        float yaw = mob.method_36454();
        mob.method_31472();

        // The zombie takes the original's exact spot and yaw, with pitch 0.
        class_1642 fake = class_1299.field_6051.method_5883(world);
        if (fake == null) return;
        fake.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, 0.0F);
        fake.method_5977(true);
        fake.method_5803(true);
        fake.method_5684(true);
        fake.method_5665(class_2561.method_43470("§4§k?§r §c§oNot what it was"));
        fake.method_5880(true);
        fake.method_6092(new class_1293(class_1294.field_5912, 120, 0, false, false, true));
        world.method_8649(fake);

        player.method_43496(class_2561.method_43470("§8§oA nearby creature §c§ochanged§8§o..."));
        logServer("mob_swap", "Creature morphed near " + player.method_5477().getString());

        // After the delay the zombie is removed if it is still alive, and the copy spawns either
        // way, so killing the zombie still brings the creature back. The copy is built from the
        // type alone and has none of the original's other state.
        HorrorScheduler.schedule(100, () -> {
            if (fake.method_5805()) fake.method_31472();
            spawnPassiveCopy(world, pos, originalType, yaw);
        });
    }

    /**
     * If creation fails or the result is not a class_1308, nothing is spawned and the original
     * stays gone.
     */
    private static void spawnPassiveCopy(class_3218 world, class_243 pos, class_1299<?> type, float yaw) {
        class_1297 created = type.method_5883(world);
        if (created instanceof class_1308 mob) {
            mob.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, 0.0F);
            world.method_8649(mob);
        }
    }

    /** Enderman appears far behind the player with AI off, then vanishes. */
    private static void spawnStalkerEnderman(class_3222 player, class_3218 world, class_5819 random) {
        // Between 22 and 30 blocks behind, along the player's look direction.
        class_243 behind = behindPlayer(player, 22.0 + random.method_43058() * 8.0);
        // Adding 0.5 centres on the block, and +1 stands the enderman on top of the block below
        // the chosen point. Behind the player, the player's own yaw turns it toward the player.
        class_2338 ground = class_2338.method_49638(behind).method_10074();
        class_1560 enderman = class_1299.field_6091.method_5883(world);
        if (enderman == null) return;
        enderman.method_5808(
                ground.method_10263() + 0.5, ground.method_10264() + 1.0, ground.method_10260() + 0.5,
                player.method_36454(), 0.0F
        );
        enderman.method_5977(true);
        enderman.method_5803(true);
        enderman.method_5684(true);
        enderman.method_22331();
        world.method_8649(enderman);
        player.method_43496(class_2561.method_43470("§5§oSomething tall is standing in the distance."));
        logServer("stalker", "Enderman watcher spawned");
        // Removed after a delay of 140 if it is still alive.
        HorrorScheduler.schedule(140, () -> {
            if (enderman.method_5805()) enderman.method_31472();
        });
    }

    /** Make one nearby harmless mob look corrupted: a garbled name and a few status effects. */
    private static void corruptNearbyMob(class_3222 player, class_3218 world, class_5819 random) {
        // Picked from candidates within 24 blocks.
        Optional<class_1308> target = findHarmlessMob(player, world, random, 24.0);
        if (target.isEmpty()) return;
        class_1308 mob = target.get();
        // A mob that already carries CORRUPT_NAME passes this check, so corrupting it again just
        // renews its effects.
        if (hasOwnName(mob)) return;
        mob.method_5665(class_2561.method_43470(CORRUPT_NAME));
        mob.method_5880(true);
        // Effect lengths are 100 and 80, the second with amplifier 1. A third effect of length 60
        // is added on half of the rolls.
        mob.method_6092(new class_1293(class_1294.field_5912, 100, 0, false, false, true));
        mob.method_6092(new class_1293(class_1294.field_5909, 80, 1, false, false, true));
        if (random.method_43056()) {
            mob.method_6092(new class_1293(class_1294.field_5905, 60, 0, false, false, true));
        }
        player.method_43496(class_2561.method_43470("§8§oA nearby mob §4§otwitches§8§o unnaturally."));
        logServer("corrupt", "Mob corrupted nearby");
    }

    /** Phantom hovering overhead; only spawns where the sky light at the player is low. */
    private static void spawnPhantomStalker(class_3222 player, class_3218 world, class_5819 random) {
        // A sky light above 8 at the player's block cancels the scare, so only levels 0 to 8 let
        // it through.
        if (world.method_8314(class_1944.field_9284, player.method_24515()) > 8) return;
        // X and Z move by -6..6 and height rises by 14..20. For example, random values 0.25, 0.5
        // and 0.75 give an offset of (-3, 17, 3).
        class_243 above = player.method_19538().method_1031(
                (random.method_43058() - 0.5) * 12.0,
                14.0 + random.method_43058() * 6.0,
                (random.method_43058() - 0.5) * 12.0
        );
        class_1593 phantom = class_1299.field_6078.method_5883(world);
        if (phantom == null) return;
        phantom.method_5808(above.field_1352, above.field_1351, above.field_1350, random.method_43057() * 360.0F, 0.0F);
        phantom.method_5977(true);
        phantom.method_5803(true);
        phantom.method_5684(true);
        world.method_8649(phantom);
        player.method_43496(class_2561.method_43470("§8§oWings cut through the sky above you."));
        logServer("phantom", "Phantom stalker spawned");
        // Lives for a delay of 90, the shortest of the single spawns.
        HorrorScheduler.schedule(90, () -> {
            if (phantom.method_5805()) phantom.method_31472();
        });
    }

    /** Teleport a harmless mob right behind the player and make it look at them. */
    private static void teleportMobBehindPlayer(class_3222 player, class_3218 world, class_5819 random) {
        // Picked from candidates within 28 blocks, then set 3 to 4 blocks behind the player at the
        // height of the player's feet.
        Optional<class_1308> target = findHarmlessMob(player, world, random, 28.0);
        if (target.isEmpty()) return;
        class_1308 mob = target.get();
        class_243 behind = behindPlayer(player, 3.0 + random.method_43058());
        mob.method_5859(behind.field_1352, behind.field_1351, behind.field_1350);
        // The mob keeps its body facing. Only its look target turns to the player.
        mob.method_5988().method_6226(player, 100.0F, 100.0F);
        mob.method_6092(new class_1293(class_1294.field_5912, 50, 0, false, false, true));
        player.method_43496(class_2561.method_43470("§4§lSomething moved behind you."));
        logServer("teleport", "Mob teleported behind player");
    }

    /** Nearby mobs stop and stare — slowness + look lock. */
    private static void freezeMobStare(class_3222 player, class_3218 world, class_5819 random) {
        // Uses the same candidate test as findHarmlessMob, but within 16 blocks and keeping the
        // whole list.
        List<class_1308> nearby = world.method_8390(
                class_1308.class,
                player.method_5829().method_1014(16.0),
                e -> e.method_5805() && isHorrorCandidate(e)
        );
        if (nearby.isEmpty()) return;
        // Up to three picks, each uniform over the whole list, so one mob can be picked more than
        // once. With two mobs nearby there are still only two picks, and both may land on the same
        // mob.
        int count = Math.min(3, nearby.size());
        for (int i = 0; i < count; i++) {
            class_1308 mob = nearby.get(random.method_43048(nearby.size()));
            // Length 70 with amplifier 6, paired with a look target on the player.
            mob.method_6092(new class_1293(class_1294.field_5909, 70, 6, false, false, true));
            mob.method_5988().method_6226(player, 200.0F, 200.0F);
        }
        player.method_43496(class_2561.method_43470("§8§oEverything nearby §7§ofroze§8§o and stared."));
        logServer("freeze", "Mobs frozen staring at player");
    }

    /** Invisible named armor stand just behind the player, removed shortly after. */
    private static void spawnWatcherArmorStand(class_3222 player, class_3218 world, class_5819 random) {
        // Between 5 and 7 blocks behind, at the height of the player's feet.
        class_243 behind = behindPlayer(player, 5.0 + random.method_43058() * 2.0);
        class_1531 stand = class_1299.field_6131.method_5883(world);
        if (stand == null) return;
        stand.method_5808(behind.field_1352, behind.field_1351, behind.field_1350, player.method_36454() + 180.0F, 0.0F);
        stand.method_5648(true);
        stand.method_5875(true);
        stand.method_5665(class_2561.method_43470("§4§k???§r §8§oThe Watcher"));
        stand.method_5880(true);
        world.method_8649(stand);
        player.method_43496(class_2561.method_43470("§8§oYou sensed a presence §4§overy close§8§o."));
        logServer("stand", "Watcher armor stand spawned");
        // Removed after a delay of 80 if it still exists.
        HorrorScheduler.schedule(80, () -> {
            if (stand.method_5805()) stand.method_31472();
        });
    }

    /** Several bats appear around the player then vanish. */
    private static void batSwarm(class_3222 player, class_3218 world, class_5819 random) {
        // Bats start 2 to 4 blocks above the player's feet and within 2 blocks on X and Z.
        class_243 center = player.method_19538().method_1031(0.0, 2.0, 0.0);
        for (int i = 0; i < 5; i++) {
            class_1420 bat = class_1299.field_6108.method_5883(world);
            if (bat == null) continue;
            double ox = (random.method_43058() - 0.5) * 4.0;
            double oy = random.method_43058() * 2.0;
            double oz = (random.method_43058() - 0.5) * 4.0;
            bat.method_5808(center.field_1352 + ox, center.field_1351 + oy, center.field_1350 + oz, random.method_43057() * 360.0F, 0.0F);
            bat.method_5977(true);
            bat.method_5803(false);
            world.method_8649(bat);
            // Removal is staggered by index: 60, 65, 70, 75 and 80 for the five bats. A bat
            // skipped because its creation returned null leaves its slot unused.
            HorrorScheduler.schedule(60 + i * 5, () -> {
                if (bat.method_5805()) bat.method_31472();
            });
        }
        // Unlike the other scares, the swarm sends no chat line and relies on the bats alone.
        logServer("bats", "Bat swarm spawned");
    }

    /**
     * The search box is the player's box widened by radius on every side, so it is a box and not a
     * sphere. Corners reach farther than radius. Each candidate in it is equally likely to be
     * chosen.
     */
    private static Optional<class_1308> findHarmlessMob(
            class_3222 player,
            class_3218 world,
            class_5819 random,
            double radius
    ) {
        List<class_1308> mobs = world.method_8390(
                class_1308.class,
                player.method_5829().method_1014(radius),
                WatcherServerHorror::isHorrorCandidate
        );
        if (mobs.isEmpty()) return Optional.empty();
        return Optional.of(mobs.get(random.method_43048(mobs.size())));
    }

    /**
     * The exclusions run before the accepted types, so an entity matching both an excluded and an
     * accepted type is rejected. Excluding class_1531 keeps the watcher armor stands from being
     * chosen.
     */
    private static boolean isHorrorCandidate(class_1297 entity) {
        if (!entity.method_5805() || entity instanceof class_3222) return false;
        if (entity instanceof class_1588 || entity instanceof class_1531) return false;
        return entity instanceof class_1429
                || entity instanceof class_1646
                || entity instanceof class_1420;
    }

    /** A custom name other than the one that corruptNearbyMob gives. */
    private static boolean hasOwnName(class_1308 mob) {
        // A mob with no custom name at all returns false.
        return mob.method_16914() && !mob.method_5477().getString().equals(CORRUPT_NAME);
    }

    private static class_243 behindPlayer(class_3222 player, double distance) {
        // Only yaw and pitch shape the offset. The vertical part of the look direction is never
        // used.
        float yawRad = player.method_36454() * 0.017453292F;
        float pitchRad = player.method_36455() * 0.017453292F;
        // The horizontal look direction shrinks with the cosine of pitch. Yaw 0 and pitch 0 give
        // (0, 1), so the point lands the full distance toward negative Z. Pitch 60 halves the
        // step, so 22 becomes 11.
        double lookX = -Math.sin(yawRad) * Math.cos(pitchRad);
        double lookZ = Math.cos(yawRad) * Math.cos(pitchRad);
        // Y stays at the player's feet height no matter how the ground slopes.
        return new class_243(
                player.method_23317() - lookX * distance,
                player.method_23318(),
                player.method_23321() - lookZ * distance
        );
    }

    private static void logServer(String type, String detail) {
        // Logged at warn level with a fixed prefix, for example [WATCHER][server][bats] Bat swarm
        // spawned.
        ExampleMod.LOGGER.warn("[WATCHER][server][" + type + "] " + detail);
    }
}
