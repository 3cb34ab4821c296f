/*
 * Runs a client-side timer that, every 400 to 900 ticks while a player and level exist, fires one
 * randomly chosen scare event. A handler registered for the end of each client tick counts down
 * ticksUntilWatcherEvent, then triggerRandomWatcherEvent picks either the intense event or one of
 * seven weighted regular events. Each event combines an on-screen message, sounds, status effects
 * and particle bursts from WatcherClientEffects. All player output goes through the safe*
 * wrappers, which log and swallow failures so that one failed call does not escape the tick
 * handler. The counter is the only state shared between ticks.
 */
package com.example.client;

import com.example.ExampleMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class ExampleModClient implements ClientModInitializer {
    /**
     * Bounds of the random delay between events, inclusive at both ends, counted in client ticks.
     */
    private static final int MIN_TICKS = 400;
    private static final int MAX_TICKS = 900;
    /**
     * Percent chance, out of a draw of 100, that an event is the intense one; it is checked before
     * the weighted pick of the regular events.
     */
    private static final int INTENSE_CHANCE = 10;

    /**
     * The § pairs are text formatting codes; the player sees them applied, and stripColorCodes
     * removes them before a line is logged.
     */
    private static final String[] WHISPER_MESSAGES = {
            "§8§oSomething is watching you...",
            "§8§oYou are not alone.",
            "§8§oIt moved when you looked away.",
            "§8§oDo not turn around.",
            "§8§oIt knows your name.",
            "§8§oThe dark remembers you.",
            "§8§oFootsteps. None are yours.",
            "§8§oIt is closer than last time.",
            "§8§oThe mobs are not themselves anymore."
    };

    /**
     * Shown only by the whisper event, and only when its random boolean comes up true.
     */
    private static final String[] CHAT_MESSAGES = {
            "§7§k???§r §8You feel a stare on the back of your neck.",
            "§7§k???§r §8The air got colder for a moment.",
            "§7§k???§r §8Something shifted in the fog behind you.",
            "§7§k???§r §8Your shadow lagged behind for a split second.",
            "§7§k???§r §8A cow looked at you for too long.",
            "§7§k???§r §8Check behind you. Now."
    };

    private static final class_3414[] CREEPY_SOUNDS = {
            class_3417.field_14967,
            class_3417.field_38072,
            class_3417.field_14813,
            class_3417.field_14696,
            class_3417.field_38068,
            class_3417.field_28087,
            class_3417.field_38830
    };

    /**
     * Played at a point behind the player by playSoundBehindPlayer rather than at the player.
     */
    private static final class_3414[] BEHIND_SOUNDS = {
            class_3417.field_14573,
            class_3417.field_14921,
            class_3417.field_21950,
            class_3417.field_14879
    };

    /**
     * A negative value means no event is scheduled, so the next tick with a player and level
     * starts a fresh countdown.
     */
    private int ticksUntilWatcherEvent = -1;

    @Override
    public void onInitializeClient() {
        // Hooking the end of every client tick is what drives the whole countdown; without it no
        // event ever fires.
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);
        ExampleMod.LOGGER.info("Watcher Mod client initialized — stay alert.");
    }

    private void onEndClientTick(class_310 client) {
        if (client == null) {
            return;
        }
        class_746 player = client.field_1724;
        class_638 level = client.field_1687;
        // Leaving the world drops the pending countdown, so rejoining starts a full new delay
        // instead of resuming a partial one.
        if (player == null || level == null) {
            ticksUntilWatcherEvent = -1;
            return;
        }

        // Scheduling takes its own tick: with a delay of 400 set here, ticks 1 to 400 decrement
        // it, and the event fires on the tick it reaches 0, 400 ticks later.
        if (ticksUntilWatcherEvent < 0) {
            ticksUntilWatcherEvent = randomDelayTicks(level);
            return;
        }

        ticksUntilWatcherEvent--;
        if (ticksUntilWatcherEvent > 0) {
            return;
        }

        triggerRandomWatcherEvent(player, level);
        // The next delay is drawn straight after firing, so the countdown never stays at 0 into
        // the next tick.
        ticksUntilWatcherEvent = randomDelayTicks(level);
    }

    private static int randomDelayTicks(class_638 level) {
        class_5819 random = level.method_8409();
        // The +1 makes MAX_TICKS reachable when the draw is bounded below span: 900 - 400 + 1 =
        // 501, and the largest result is 400 + 500 = 900.
        int span = MAX_TICKS - MIN_TICKS + 1;
        return MIN_TICKS + random.method_43048(span);
    }

    private void triggerRandomWatcherEvent(class_746 player, class_638 level) {
        class_5819 random = level.method_8409();
        // This draw is separate from the roll below, so the regular bands share the remaining 90
        // percent.
        if (random.method_43048(100) < INTENSE_CHANCE) {
            triggerIntenseEvent(player, level, random);
            return;
        }

        // Weighted pick among the regular events
        int roll = random.method_43048(100);
        // Bands of the 0 to 99 roll: whisper 0 to 21 (22), behind 22 to 37 (16), stare, nightmare,
        // glitch and soul ring 12 each, blood mist 86 to 99 (14). Overall, whisper is 0.9 × 22 =
        // 19.8 percent of all events.
        if (roll < 22) {
            triggerWhisperEvent(player, level, random);
        } else if (roll < 38) {
            triggerBehindYouEvent(player, level, random);
        } else if (roll < 50) {
            triggerStareEvent(player, level, random);
        } else if (roll < 62) {
            triggerNightmareEvent(player, level, random);
        } else if (roll < 74) {
            triggerGlitchEvent(player, level, random);
        } else if (roll < 86) {
            triggerSoulRingEvent(player, level, random);
        } else {
            triggerBloodMistEvent(player, level, random);
        }
    }

    private void triggerWhisperEvent(class_746 player, class_638 level, class_5819 random) {
        String message = WHISPER_MESSAGES[random.method_43048(WHISPER_MESSAGES.length)];
        // The log gets the plain text, while the player gets the coded message: "§8§oYou are not
        // alone." is logged as "You are not alone.".
        logWatcher("whisper", stripColorCodes(message));
        safeActionBar(player, message);
        safePlaySound(player, CREEPY_SOUNDS[random.method_43048(CREEPY_SOUNDS.length)], 0.75F, 0.7F);
        if (random.method_43056()) {
            safeChat(player, CHAT_MESSAGES[random.method_43048(CHAT_MESSAGES.length)]);
        }
    }

    private void triggerBehindYouEvent(class_746 player, class_638 level, class_5819 random) {
        logWatcher("behind", "Something moved behind you");
        safeActionBar(player, "§4§lDon't turn around.");
        playSoundBehindPlayer(player, level, BEHIND_SOUNDS[random.method_43048(BEHIND_SOUNDS.length)], 1.1F, 0.55F);
        safePlaySound(player, class_3417.field_14967, 0.35F, 0.5F);
    }

    private void triggerStareEvent(class_746 player, class_638 level, class_5819 random) {
        logWatcher("stare", "A presence locks onto you");
        safeActionBar(player, "§8§oIt is staring at you.");
        safePlaySound(player, class_3417.field_14967, 1.0F, 0.45F);
        safeEffect(player, new class_1293(class_1294.field_5919, 25, 0, false, false, false));
    }

    private void triggerNightmareEvent(class_746 player, class_638 level, class_5819 random) {
        logWatcher("nightmare", "Reality warps");
        safeActionBar(player, "§5§oThe world is wrong.");
        safeChat(player, "§5§oYour vision fractures.");
        WatcherClientEffects.applyNightmareEffects(player);
        WatcherClientEffects.glitchBurst(player, level);
        safePlaySound(player, class_3417.field_14813, 0.9F, 0.4F);
    }

    private void triggerGlitchEvent(class_746 player, class_638 level, class_5819 random) {
        logWatcher("glitch", "Visual tear");
        safeActionBar(player, "§7§kGLITCH§r §8§oDid you see that?");
        WatcherClientEffects.glitchBurst(player, level);
        safeEffect(player, new class_1293(class_1294.field_5916, 60, 0, false, false, false));
        safePlaySound(player, class_3417.field_14879, 0.7F, 0.3F);
    }

    private void triggerSoulRingEvent(class_746 player, class_638 level, class_5819 random) {
        logWatcher("soul_ring", "Souls circle you");
        safeActionBar(player, "§3§oThey are circling you.");
        WatcherClientEffects.soulRing(player, level);
        safePlaySound(player, class_3417.field_23060, 0.8F, 0.5F);
    }

    private void triggerBloodMistEvent(class_746 player, class_638 level, class_5819 random) {
        logWatcher("blood_mist", "Hot breath nearby");
        safeActionBar(player, "§4§oYou smell iron in the air.");
        WatcherClientEffects.bloodMist(player, level);
        safePlaySound(player, class_3417.field_14729, 0.5F, 0.6F);
    }

    private void triggerIntenseEvent(class_746 player, class_638 level, class_5819 random) {
        logWatcher("intense", "The watcher is very close");
        safeActionBar(player, "§4§l§kXX§r §4§lIT IS HERE §4§l§kXX");
        safeChat(player, "§4§oThe watcher found you. Run.");
        safePlaySound(player, class_3417.field_38075, 0.6F, 0.8F);
        safePlaySound(player, class_3417.field_14713, 0.5F, 0.6F);
        safeEffect(player, new class_1293(class_1294.field_38092, 50, 0, false, false, false));
        safeEffect(player, new class_1293(class_1294.field_5919, 35, 0, false, false, false));
        WatcherClientEffects.soulRing(player, level);
        WatcherClientEffects.bloodMist(player, level);
    }

    // Plays the sound a few blocks opposite to where the player is looking
    private static void playSoundBehindPlayer(class_746 player, class_638 level, class_3414 sound, float volume, float pitch) {
        // Converts the angles from degrees to radians before they are used to build the look
        // direction.
        float yawRad = player.method_36454() * ((float) Math.PI / 180F);
        float pitchRad = player.method_36455() * ((float) Math.PI / 180F);
        double lookX = -class_3532.method_15374(yawRad) * class_3532.method_15362(pitchRad);
        double lookZ = class_3532.method_15362(yawRad) * class_3532.method_15362(pitchRad);
        // Adds a random amount to a 3.5-block minimum distance, so the sound does not always come
        // from the same spot.
        double distance = 3.5 + level.method_8409().method_43058() * 2.0;
        // Subtracting the scaled look direction puts the point on the far side of the player from
        // where they face, at that distance.
        double x = player.method_23317() - lookX * distance;
        // The height ignores pitch and is always one block above the player's position.
        double y = player.method_23318() + 1.0;
        double z = player.method_23321() - lookZ * distance;
        level.method_8486(x, y, z, sound, class_3419.field_15251, volume, pitch, false);
    }

    private static void safeActionBar(class_746 player, String message) {
        try {
            // safeActionBar and safeChat differ only in this boolean: true here and false in
            // safeChat.
            player.method_7353(class_2561.method_43470(message), true);
        } catch (Throwable t) {
            ExampleMod.LOGGER.warn("Watcher action bar failed.", t);
        }
    }

    private static void safeChat(class_746 player, String message) {
        try {
            player.method_7353(class_2561.method_43470(message), false);
        } catch (Throwable t) {
            ExampleMod.LOGGER.warn("Watcher chat message failed.", t);
        }
    }

    private static void safePlaySound(class_746 player, class_3414 sound, float volume, float pitch) {
        try {
            player.method_5783(sound, volume, pitch);
        } catch (Throwable t) {
            ExampleMod.LOGGER.warn("Watcher sound failed.", t);
        }
    }

    private static void safeEffect(class_746 player, class_1293 effect) {
        try {
            player.method_6092(effect);
        } catch (Throwable t) {
            ExampleMod.LOGGER.warn("Watcher effect failed.", t);
        }
    }

    private static void logWatcher(String type, String detail) {
        // Each line is tagged with the event type, e.g. "[WATCHER][stare] A presence locks onto
        // you", and is written both to the mod logger and to standard output.
        String line = "[WATCHER][" + type + "] " + detail;
        ExampleMod.LOGGER.warn(line);
        System.out.println(line);
    }

    private static String stripColorCodes(String text) {
        // Removes each § together with the single character after it: "§4§lDon't turn around."
        // becomes "Don't turn around.".
        return text.replaceAll("§.", "");
    }
}
