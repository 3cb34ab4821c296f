package com.example;

import com.example.horror.HorrorScheduler;
import com.example.horror.WatcherServerHorror;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExampleMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("watcher");

    @Override
    public void onInitialize() {
        // The scheduler ticks first, so a task scheduled with a delay of 100 runs exactly 100
        // server ticks later.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            HorrorScheduler.tick();
            WatcherServerHorror.onServerTick(server);
        });
        LOGGER.info("Watcher Mod initialized — something stirs on the server.");
    }
}
