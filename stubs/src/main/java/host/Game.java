// The host's part, played by a stand-in (neither the game nor Fabric Loader is served here): loads
// the mods through their fabric.mod.json as the loader would, builds a small single-player game on
// stand-in worlds and ticks it, printing what the stand-ins recorded.
// Start: Game [ticks] [seed] [sky light at the player]
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1429;
import net.minecraft.class_1646;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Game {
    /** What the stand-ins recorded since it was last printed or cleared. */
    public static final List<String> RECORDED = new ArrayList<>();

    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world;
    public final class_3222 player;
    public final class_310 client = new class_310();
    public final class_638 clientWorld;
    public final class_746 clientPlayer;
    /** The tick on which the client's world and player appear; -1 keeps the client outside. */
    public int joinTick = 20;
    public int tick;

    /** Starts a game: loads the mods, then builds the worlds, the player and the mobs near it. */
    public Game(long seed, int skyLight) throws Exception {
        ClientTickEvents.END_CLIENT_TICK.handlers().clear();
        ServerTickEvents.END_SERVER_TICK.handlers().clear();
        for (Object entrypoint : entrypoints("main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        for (Object entrypoint : entrypoints("client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        world = new class_3218(seed, skyLight);
        player = spawn(new class_1299<>("player", class_3222::new), 0, 64, 0);
        server.method_3760().method_14571().add(player);
        // Harmless mobs for the horrors, then a hostile mob and an armor stand they must leave alone.
        spawn(new class_1299<>("cow", class_1429::new), 5, 64, 3);
        spawn(new class_1299<>("sheep", class_1429::new), -4, 64, 6);
        spawn(new class_1299<>("villager", class_1646::new), 8, 64, -2);
        spawn(class_1299.field_6108, -3, 66, -4);
        spawn(class_1299.field_6051, 6, 64, -6);
        spawn(class_1299.field_6131, -6, 64, 0);
        clientWorld = new class_638(seed);
        clientPlayer = new class_1299<>("player", class_746::new).method_5883(null);
        clientPlayer.method_5808(0, 64, 0, 0, 0);
    }

    public static void record(String line) {
        RECORDED.add(line);
    }

    /** Creates each entrypoint of the given kind named in a fabric.mod.json on the class path. */
    private static List<Object> entrypoints(String kind) throws Exception {
        List<Object> created = new ArrayList<>();
        for (URL url : Collections.list(Game.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonArray names = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(kind);
                for (JsonElement name : names == null ? new JsonArray() : names) {
                    created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                }
            }
        }
        return created;
    }

    private <T extends class_1297> T spawn(class_1299<T> type, double x, double y, double z) {
        T entity = type.method_5883(world);
        entity.method_5808(x, y, z, 0.0F, 0.0F);
        world.method_8649(entity);
        return entity;
    }

    /** One game tick: the server's end-of-tick handlers, then the client's. */
    public void tick() {
        tick++;
        if (tick == joinTick) {
            client.field_1687 = clientWorld;
            client.field_1724 = clientPlayer;
        }
        for (ServerTickEvents.EndTick handler : ServerTickEvents.END_SERVER_TICK.handlers()) {
            handler.onEndTick(server);
        }
        for (ClientTickEvents.EndTick handler : ClientTickEvents.END_CLIENT_TICK.handlers()) {
            handler.onEndTick(client);
        }
    }

    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 72000;
        Game game = new Game(args.length > 1 ? Long.parseLong(args[1]) : 1L, args.length > 2 ? Integer.parseInt(args[2]) : 4);
        game.print();
        while (game.tick < ticks) {
            game.tick();
            game.print();
        }
    }

    private void print() {
        for (String line : RECORDED) {
            System.out.println("[tick " + tick + "] " + line);
        }
        RECORDED.clear();
        clientWorld.particles.forEach((type, count) -> System.out.println("[tick " + tick + "] particles " + type + " x" + count));
        clientWorld.particles.clear();
    }
}
