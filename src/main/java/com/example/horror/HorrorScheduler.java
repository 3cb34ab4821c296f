package com.example.horror;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each task once, on the server thread, a given number of server ticks after it was
 * scheduled. ExampleMod ticks it at the end of every server tick.
 */
public final class HorrorScheduler {
    private static final List<Task> TASKS = new ArrayList<>();
    private static long currentTick;

    private HorrorScheduler() {}

    public static void schedule(int ticks, Runnable task) {
        TASKS.add(new Task(currentTick + ticks, task));
    }

    public static void tick() {
        currentTick++;
        // Due tasks are taken out before any runs, so a task may schedule another while running.
        List<Task> due = new ArrayList<>();
        TASKS.removeIf(task -> task.dueTick() <= currentTick && due.add(task));
        for (Task task : due) task.runnable().run();
    }

    private record Task(long dueTick, Runnable runnable) {}
}
