/*
 * Drives the mod through whole games built by host.Game, ticking them one at a time. Each scare or
 * horror is judged by three things: the lines in Game.RECORDED, the client world's particle counts
 * and the effect lists on players and mobs. Client scares are tested in games with an empty server
 * player list, and server horrors in games whose client never joins, so each side's output is seen
 * alone. Most tests tick until anything at all is recorded, then check what that first eventful
 * tick produced and, for spawned entities, on which later tick they are removed. Positions are
 * checked against the host's layout: the player at the origin facing yaw 0, with harmless mobs, a
 * zombie and an armor stand nearby.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horror.HorrorScheduler;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
import net.minecraft.class_1420;
import net.minecraft.class_1429;
import net.minecraft.class_1496;
import net.minecraft.class_1531;
import net.minecraft.class_1560;
import net.minecraft.class_1593;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_5819;
import org.junit.jupiter.api.Test;

/**
 * The mod as its fabric.mod.json joins it to the stand-in host. A world random whose rolls out of
 * 100 are fixed picks the scare or horror; everything else stays random. Each test that schedules
 * removals runs until they are done, so none is left for the next test.
 */
class WatcherModTest {

    /**
     * Only draws with a bound of exactly 100 return the fixed roll. So the roll picks which scare
     * or horror fires, while delays, spots and other picks still come from the parent's draws on
     * seed 3.
     */
    private static class_5819 rolling(int roll) {
        return new class_5819(3) {
            @Override
            public int method_43048(int bound) {
                return bound == 100 ? roll : super.method_43048(bound);
            }
        };
    }

    /** A game with no server player whose client scares are picked by the roll. */
    private static Game clientGame(int roll) throws Exception {
        Game game = new Game(5, 15);
        // Taking the player off the server's player list while leaving it in the world is what
        // gives this game no server player.
        game.server.method_3760().method_14571().clear();
        // Only the client world's random is replaced; the server world keeps the host's own.
        game.clientWorld.random = rolling(roll);
        return game;
    }

    /** A game whose client stays outside its world and whose server horrors are picked by the roll. */
    private static Game serverGame(int roll, int skyLight) throws Exception {
        Game game = new Game(5, skyLight);
        // Game.tick starts at 0 and only climbs, so it never equals -1 and the client's world and
        // player are never set.
        game.joinTick = -1;
        game.world.random = rolling(roll);
        return game;
    }

    /** Ticks, each from a clean record, until something is recorded; returns that tick, or -1. */
    private static int tickUntilSomething(Game game, int maxTicks) {
        for (int i = 0; i < maxTicks; i++) {
            // Each tick starts from empty output, so a hit means this very tick produced it;
            // clearing the player's effects likewise keeps what a scare test reads to that one
            // tick.
            Game.RECORDED.clear();
            game.clientWorld.particles.clear();
            game.clientPlayer.effects.clear();
            game.tick();
            if (!Game.RECORDED.isEmpty() || !game.clientWorld.particles.isEmpty()) {
                // This is the game's tick count, not the loop index, so callers can subtract
                // earlier results from it.
                return game.tick;
            }
        }
        return -1;
    }

    private static Game scare(int roll) throws Exception {
        Game game = clientGame(roll);
        // A thousand ticks cover the longest 900-tick wait after the client joins on tick 20 (20 +
        // 900 = 920).
        assertTrue(tickUntilSomething(game, 1000) > 0);
        return game;
    }

    private static Game horror(int roll) throws Exception {
        Game game = serverGame(roll, 15);
        // 801 ticks reach just past the 800-tick upper bound the horror spacing test allows.
        assertTrue(tickUntilSomething(game, 801) > 0);
        return game;
    }

    private static void tick(Game game, int ticks) {
        for (int i = 0; i < ticks; i++) {
            game.tick();
        }
    }

    private static long recorded(String part) {
        // Matches the text anywhere in a line, so "plays field_" counts every sound an entity
        // plays, whatever sound it names.
        return Game.RECORDED.stream().filter(line -> line.contains(part)).count();
    }

    private static void assertBetween(double low, double high, double value) {
        assertTrue(value >= low && value <= high, value + " is not in " + low + ".." + high);
    }

    private static void assertRemovedAfter(int ticks, class_1297 entity, Game game) {
        // Being alive after ticks - 1 more ticks and gone after one more pins removal to exactly
        // that tick: for 100, alive after 99 and removed on the 100th.
        tick(game, ticks - 1);
        assertTrue(entity.method_5805());
        game.tick();
        assertFalse(entity.method_5805());
    }

    private static <T> List<T> all(Game game, Class<T> type, String flag) {
        // Matches the flag names class_1297 keeps in its flags set, such as "no AI" or
        // "invisible", in world order.
        return game.world.entities.stream().filter(e -> type.isInstance(e) && e.flags.contains(flag)).map(type::cast).toList();
    }

    private static boolean harmless(class_1297 entity) {
        // Animals, which include tamed wolves and horses, count as harmless, as do villagers and
        // bats; the host's zombie and armor stand do not.
        return entity instanceof class_1429 || entity instanceof class_1646 || entity instanceof class_1420;
    }

    private static class_1293 effect(class_1294 type, int duration, int amplifier, boolean icon) {
        // Ambient and particles are always false here. Because class_1293 is a record, the asserts
        // compare every field, so duration, amplifier and icon must all match.
        return new class_1293(type, duration, amplifier, false, false, icon);
    }

    @Test
    void scaresCome400To900TicksApartInAWorldAndLeavingRestartsTheCountdown() throws Exception {
        // The client joins on tick 20, so the first gap is measured from there.
        Game game = clientGame(40);
        int start = game.joinTick;
        for (int i = 0; i < 20; i++) {
            int scare = tickUntilSomething(game, 1000);
            assertBetween(400, 900, scare - start);
            start = scare;
            // After every second scare there are 399 quiet ticks, below the 400-tick minimum, then
            // one tick with no world that must stay silent. A countdown that kept running could
            // fire on the first tick back, a gap of 0 from start, and fail the 400 lower bound.
            if (i % 2 == 1) {
                tick(game, 399);
                game.client.field_1687 = null;
                assertEquals(-1, tickUntilSomething(game, 1));
                game.client.field_1687 = game.clientWorld;
                start = game.tick + 1;
            }
        }
    }

    @Test
    void whisperShowsATextAndPlaysACreepySound() throws Exception {
        Game game = scare(15);
        assertEquals(1, recorded("action bar: §8§o"));
        assertEquals(1, recorded("plays field_"));
        // The chat line may or may not come, so zero or one is allowed.
        assertBetween(0, 1, recorded("chat: §7§k???"));
        assertTrue(game.clientPlayer.effects.isEmpty() && game.clientWorld.particles.isEmpty());
    }

    @Test
    void behindYouPlaysASound3AndAHalfTo5AndAHalfBlocksBehindTheLook() throws Exception {
        Game game = clientGame(30);
        // At yaw 90 the player looks toward negative x, so behind means positive x; the angle is
        // set before the client joins on tick 20.
        game.clientPlayer.method_5808(0, 64, 0, 90.0F, 0.0F);
        tickUntilSomething(game, 1000);
        assertEquals(1, recorded("action bar: §4§lDon't turn around."));
        String sound = Game.RECORDED.stream().filter(line -> line.startsWith("sound ")).findFirst().orElseThrow();
        Matcher at = Pattern.compile("at \\((\\S+), (\\S+), (\\S+)\\)").matcher(sound);
        assertTrue(at.find());
        assertBetween(3.5, 5.5, Double.parseDouble(at.group(1)));
        // One block above the player's feet at y 64.
        assertEquals(65.0, Double.parseDouble(at.group(2)));
        // z may carry rounding from the angle math, hence the 0.01 tolerance.
        assertEquals(0.0, Double.parseDouble(at.group(3)), 0.01);
    }

    @Test
    void stareBlinds() throws Exception {
        Game game = scare(45);
        // Comparing the whole list proves blindness is the only effect given on that tick.
        assertEquals(List.of(effect(class_1294.field_5919, 25, 0, false)), game.clientPlayer.effects);
    }

    @Test
    void nightmareDarkensNauseatesSlowsAndGlitches() throws Exception {
        Game game = scare(55);
        assertEquals(List.of(effect(class_1294.field_38092, 80, 0, false), effect(class_1294.field_5916, 100, 0, false),
                effect(class_1294.field_5909, 40, 0, false)), game.clientPlayer.effects);
        // Counts are totals for the one tick, since tickUntilSomething emptied the particle map
        // just before it.
        assertEquals(Map.of(class_2398.field_11251, 80, class_2398.field_38002, 27), game.clientWorld.particles);
        assertEquals(1, recorded("chat: §5§oYour vision fractures."));
    }

    @Test
    void glitchBurstsParticlesAndNauseates() throws Exception {
        Game game = scare(70);
        assertEquals(Map.of(class_2398.field_11251, 80, class_2398.field_38002, 27), game.clientWorld.particles);
        assertEquals(List.of(effect(class_1294.field_5916, 60, 0, false)), game.clientPlayer.effects);
    }

    @Test
    void soulRingAdds48Particles() throws Exception {
        assertEquals(Map.of(class_2398.field_23114, 48), scare(80).clientWorld.particles);
    }

    @Test
    void bloodMistAdds30Particles() throws Exception {
        assertEquals(Map.of(class_2398.field_22246, 30), scare(90).clientWorld.particles);
    }

    @Test
    void intensePlaysTwoSoundsDarkensBlindsAndAddsRingAndMist() throws Exception {
        Game game = scare(0);
        assertEquals(2, recorded("plays field_"));
        assertEquals(1, recorded("action bar: §4§l§kXX"));
        assertEquals(List.of(effect(class_1294.field_38092, 50, 0, false), effect(class_1294.field_5919, 35, 0, false)),
                game.clientPlayer.effects);
        assertEquals(Map.of(class_2398.field_23114, 48, class_2398.field_22246, 30), game.clientWorld.particles);
    }

    @Test
    void horrorsCome360To800TicksApartForEachLivingPlayerOnly() throws Exception {
        Game game = serverGame(40, 15);
        // Health 0 makes method_5805 false though the player was never removed, so for 1000 ticks
        // no horror may pick it.
        game.player.health = 0.0F;
        assertEquals(-1, tickUntilSomething(game, 1000));
        game.player.health = 20.0F;
        // Gaps are then measured from the first tick the player is alive again.
        int start = game.tick + 1;
        for (int i = 0; i < 20; i++) {
            int horror = tickUntilSomething(game, 1000);
            assertBetween(360, 800, horror - start);
            start = horror;
        }
    }

    @Test
    void mobSwapShowsAGlowingZombieUntilACopyOfTheMobReturns() throws Exception {
        Game game = serverGame(0, 15);
        // A copy is needed because removal also takes an entity out of world.entities; the
        // original is then the one snapshot entity no longer alive.
        List<class_1297> before = new ArrayList<>(game.world.entities);
        tickUntilSomething(game, 801);
        class_1297 original = before.stream().filter(e -> !e.method_5805()).findFirst().orElseThrow();
        class_1642 zombie = all(game, class_1642.class, "no AI").get(0);
        assertTrue(harmless(original));
        // Positions are compared as printed text, so they must match exactly.
        assertEquals(original.method_19538().toString(), zombie.method_19538().toString());
        assertEquals("§4§k?§r §c§oNot what it was", zombie.method_5477().getString());
        assertEquals(Set.of("no AI", "silent", "invulnerable", "name visible"), zombie.flags);
        assertEquals(List.of(effect(class_1294.field_5912, 120, 0, true)), zombie.effects);
        assertRemovedAfter(100, zombie, game);
        // The returned mob must be a different object of the same type at the original's exact
        // spot.
        assertTrue(game.world.entities.stream().anyMatch(e -> e != original && e.method_5864() == original.method_5864()
                && e.method_19538().toString().equals(original.method_19538().toString())));
    }

    @Test
    void mobSwapSparesNamedTamedAndTradedMobsAndCorruptionKeepsNames() throws Exception {
        // Entries 0 to 3 run with roll 0, the swap, and entry 4 with roll 40, the corruption. Both
        // cows are named Bessie, while the tamed wolf, tamed horse and villager with experience
        // stay unnamed.
        List<class_1299<? extends class_1308>> kinds = List.of(
                new class_1299<>("wolf", () -> { class_1321 wolf = new class_1321(); wolf.tamed = true; return wolf; }),
                new class_1299<>("horse", () -> { class_1496 horse = new class_1496(); horse.tame = true; return horse; }),
                new class_1299<>("villager", () -> { class_1646 villager = new class_1646(); villager.experience = 10; return villager; }),
                new class_1299<>("cow", class_1429::new), new class_1299<>("cow", class_1429::new));
        for (int i = 0; i < kinds.size(); i++) {
            Game game = serverGame(i < 4 ? 0 : 40, 15);
            // Copying first avoids changing world.entities while streaming it; with the harmless
            // mobs gone, the added mob is the only candidate.
            new ArrayList<>(game.world.entities).stream().filter(WatcherModTest::harmless).forEach(class_1297::method_31472);
            class_1308 mob = kinds.get(i).method_5883(game.world);
            mob.method_5808(2, 64, 2, 0.0F, 0.0F);
            game.world.method_8649(mob);
            // The "named" line this records is wiped by tickUntilSomething before its first tick.
            if (i >= 3) mob.method_5665(class_2561.method_43470("Bessie"));
            // -1 means not one line in 801 ticks: the mob was spared and nothing else was touched
            // either.
            assertEquals(-1, tickUntilSomething(game, 801), mob.toString());
            assertTrue(mob.method_5805());
        }
    }

    @Test
    void stalkerEndermanStands22To30BlocksBehindFor140Ticks() throws Exception {
        Game game = horror(20);
        class_1560 enderman = all(game, class_1560.class, "stared at").get(0);
        // The player faces yaw 0, toward positive z, so behind means negative z.
        assertEquals(0.5, enderman.method_23317());
        assertBetween(-30, -21, enderman.method_23321());
        assertEquals(0.0F, enderman.method_36454());
        assertEquals(Set.of("no AI", "silent", "invulnerable", "stared at"), enderman.flags);
        assertRemovedAfter(140, enderman, game);
    }

    @Test
    void corruptMobGetsAGarbledNameAndEffects() throws Exception {
        Game game = horror(40);
        class_1308 mob = all(game, class_1308.class, "name visible").get(0);
        assertTrue(harmless(mob));
        assertEquals("§4§k???§r §8§oWrong", mob.method_5477().getString());
        assertEquals(List.of(effect(class_1294.field_5912, 100, 0, true), effect(class_1294.field_5909, 80, 1, true)),
                mob.effects.subList(0, 2));
    }

    @Test
    void phantomHoversOverheadOnlyAtSkyLight8OrBelow() throws Exception {
        // Sky light 9 must give nothing at all in 801 ticks, while 8 gives the phantom.
        assertEquals(-1, tickUntilSomething(serverGame(50, 9), 801));
        Game game = serverGame(50, 8);
        tickUntilSomething(game, 801);
        class_1593 phantom = all(game, class_1593.class, "no AI").get(0);
        assertBetween(-6, 6, phantom.method_23317());
        // 14 to 20 blocks above the player's feet at y 64.
        assertBetween(78, 84, phantom.method_23318());
        assertRemovedAfter(90, phantom, game);
    }

    @Test
    void teleportPutsAMob3To4BlocksBehindLookingAtThePlayer() throws Exception {
        Game game = horror(60);
        // The teleported mob is found as the one mob carrying an effect.
        class_1308 mob = game.world.entities.stream().filter(e -> e instanceof class_1308 m && !m.effects.isEmpty())
                .map(class_1308.class::cast).findFirst().orElseThrow();
        assertTrue(harmless(mob));
        assertEquals(0.0, mob.method_23317(), 0.001);
        assertBetween(-4, -3, mob.method_23321());
        assertEquals(game.player, mob.method_5988().target);
        assertEquals(List.of(effect(class_1294.field_5912, 50, 0, true)), mob.effects);
    }

    @Test
    void freezeSlowsThreePicksOfHarmlessMobsThatStareAtThePlayer() throws Exception {
        Game game = horror(75);
        int frozen = 0;
        for (class_1297 entity : game.world.entities) {
            if (entity instanceof class_1308 mob && !mob.effects.isEmpty()) {
                assertTrue(harmless(mob));
                assertEquals(game.player, mob.method_5988().target);
                // Every effect must be the same slowness. Counting effects rather than mobs lets
                // one mob picked twice carry two, as long as the total is three.
                assertTrue(mob.effects.stream().allMatch(effect(class_1294.field_5909, 70, 6, true)::equals));
                frozen += mob.effects.size();
            }
        }
        assertEquals(3, frozen);
    }

    @Test
    void watcherArmorStandStands5To7BlocksBehindFor80Ticks() throws Exception {
        Game game = horror(85);
        class_1531 stand = all(game, class_1531.class, "invisible").get(0);
        assertEquals("§4§k???§r §8§oThe Watcher", stand.method_5477().getString());
        assertEquals(Set.of("invisible", "no gravity", "name visible"), stand.flags);
        assertBetween(-7, -5, stand.method_23321());
        assertRemovedAfter(80, stand, game);
    }

    @Test
    void batSwarmOfFiveVanishesOneByOne() throws Exception {
        Game game = horror(95);
        List<class_1420> bats = all(game, class_1420.class, "no AI");
        assertEquals(5, bats.size());
        // Two to four blocks above the player's feet.
        bats.forEach(bat -> assertBetween(66, 68, bat.method_23318()));
        for (int after = 1; after <= 80; after++) {
            game.tick();
            // None is gone before tick 60, then one more every 5 ticks. After 60 one is gone,
            // after 72 (72-60)/5+1 = 3, and after 80 all five.
            long gone = after < 60 ? 0 : (after - 60) / 5 + 1;
            assertEquals(5 - gone, bats.stream().filter(class_1309::method_5805).count(), "after " + after);
        }
    }

    @Test
    void horrorsWithoutAHarmlessMobNearLeaveHostileMobsAndArmorStandsAlone() throws Exception {
        for (int roll : new int[] {0, 40, 60, 75}) {
            Game game = serverGame(roll, 15);
            // Only the zombie and armor stand remain besides the player, and each listed roll must
            // then record nothing.
            new ArrayList<>(game.world.entities).stream().filter(WatcherModTest::harmless).forEach(class_1297::method_31472);
            assertEquals(-1, tickUntilSomething(game, 801), "roll " + roll);
        }
    }

    @Test
    void scheduledTasksRunOnceOnTheirTickAndMayScheduleMore() throws Exception {
        Game game = serverGame(0, 15);
        game.server.method_3760().method_14571().clear();
        List<Integer> ran = new ArrayList<>();
        // The scheduler's counter is static and keeps running across games, but delays count from
        // it. So the first task comes due 3 ticks on, on game tick 3, and schedules one 2 ticks
        // later, on game tick 5.
        HorrorScheduler.schedule(3, () -> {
            ran.add(game.tick);
            HorrorScheduler.schedule(2, () -> ran.add(game.tick));
        });
        tick(game, 10);
        // Ten ticks show each task ran only once.
        assertEquals(List.of(3, 5), ran);
    }
}
