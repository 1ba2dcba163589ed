/*
 * Runs a scripted, text-only game client for the tests: main builds the client, runs either the
 * fabric-datagen entry points or the client entry points, loads resources and the world, then run
 * ticks about 20 times a second and applies commands from standard input between ticks. Commands
 * change the world and player fields the mod reads, and sounds, screens and errors are printed to
 * standard output.
 */
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import com.terraformersmc.modmenu.api.ModMenuApi;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder.ConfigScreen;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1959;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_3414;
import net.minecraft.class_437;
import net.minecraft.class_5195;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7924;

/**
 * The stand-in game client, started by host.launch.Launch in the game's class loader. It creates the
 * client, calls the mod's entry points, loads resources, joins a one-biome world, then ticks 20 times
 * a second and runs the commands read from standard input between ticks (see help).
 */
public final class Game {
    private static final String HELP = """
            commands:
              tick N                  let N ticks pass before the next command
              sounds                  each playing sound with its volume
              biome ID | dimension ID | time N | rain on|off | thunder on|off
              pos X Y Z | surface Y | health H | submerged on|off | ride ID|none | fishing on|off
              spawn ID                a living entity of that type 3 blocks from the player
              clear                   remove all entities
              music ID MIN MAX REPLACE  the game's current music type (delays in ticks)
              reload                  reload resources
              config                  open the mod's config screen, as Mod Menu does
              set N VALUE             change entry N of the open screen
              save | close            save and close the screen, or close it without saving
              quit""";
    private static final Map<class_2960, class_1959> BIOMES = new HashMap<>();
    private static class_310 client;
    private static Path gameDir;
    private static JsonObject language = new JsonObject();
    private static ConfigScreen screen;

    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        gameDir = Path.of(option(options, "--gameDir", "."));
        FabricLoader loader = FabricLoader.getInstance();
        loader.gameDir = gameDir;
        client = new class_310();
        client.method_1483().soundTicks = Integer.parseInt(option(options, "--soundTicks", "200"));

        if (options.contains("--datagen")) {
            FabricDataGenerator generator = new FabricDataGenerator(gameDir.resolve("generated"));
            for (DataGeneratorEntrypoint entrypoint : loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
                entrypoint.onInitializeDataGenerator(generator);
            }
            generator.run();
            generator.packs.forEach(pack -> System.out.println("[datagen] pack written to " + pack.output));
            return;
        }

        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        reload();
        class_638 world = new class_638();
        world.dimension = new class_5321<>(id("minecraft:overworld"));
        world.time = 1000;
        world.seaLevel = 63;
        world.surfaceY = 64;
        client.field_1687 = world;
        client.field_1724 = new class_746(0, 64, 0);
        setBiome("minecraft:plains");
        client.music = new class_5195(new class_6880<>(new class_3414(id("minecraft:music.game"))), 12000, 24000, false);
        run();
    }

    private static void run() throws Exception {
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (IOException e) {
                System.out.println("error reading commands: " + e);
            }
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        int wait = 0;
        while (true) {
            for (String line; wait == 0 && (line = input.poll()) != null; ) {
                if (line.isBlank()) continue;
                System.out.println("> " + line.trim());
                String[] words = line.trim().split("\\s+");
                if (words[0].equals("quit")) return;
                try {
                    wait = command(words);
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
            // Each tick only calls tick() on method_1538() and method_1483() and runs
            // END_CLIENT_TICK listeners; unlike Minecraft, no world, entity or rendering update
            // happens.
            client.method_1538().tick();
            client.method_1483().tick();
            for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(client);
            if (wait > 0) wait--;
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
        }
    }

    /** Runs one command; returns the ticks to let pass before the next one. */
    private static int command(String[] a) throws IOException {
        class_638 world = client.field_1687;
        class_746 player = client.field_1724;
        switch (a[0]) {
            case "help" -> System.out.println(HELP);
            case "tick" -> { return Integer.parseInt(a[1]); }
            case "sounds" -> client.method_1483().playing.keySet().forEach(
                    s -> System.out.printf("playing %s %.3f%n", s.method_4775(), s.method_4781()));
            case "biome" -> setBiome(a[1]);
            case "dimension" -> world.dimension = new class_5321<>(id(a[1]));
            case "time" -> world.time = Long.parseLong(a[1]);
            case "rain" -> world.raining = on(a[1]);
            case "thunder" -> world.thundering = on(a[1]);
            case "pos" -> {
                player.x = Double.parseDouble(a[1]);
                player.y = Double.parseDouble(a[2]);
                player.z = Double.parseDouble(a[3]);
            }
            case "surface" -> world.surfaceY = Integer.parseInt(a[1]);
            case "health" -> player.health = Float.parseFloat(a[1]);
            case "submerged" -> player.submerged = on(a[1]);
            case "ride" -> player.vehicle = a[1].equals("none") ? null : entity(a[1], 0);
            case "fishing" -> player.field_7513 = on(a[1]) ? entity("minecraft:fishing_bobber", 5) : null;
            case "spawn" -> world.entities.add(entity(a[1], 3));
            case "clear" -> world.entities.clear();
            case "music" -> client.music = new class_5195(new class_6880<>(new class_3414(id(a[1]))),
                    Integer.parseInt(a[2]), Integer.parseInt(a[3]), Boolean.parseBoolean(a[4]));
            case "reload" -> reload();
            case "config" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    // The screen is built once per modmenu entry point and printed as text instead
                    // of drawn as Mod Menu does; the last one built stays open for set, save and
                    // close.
                    screen = (ConfigScreen) api.getModConfigScreenFactory().create(new class_437());
                    System.out.println("== " + text(screen.title));
                    int n = 0;
                    for (ConfigCategory category : screen.categories) {
                        System.out.println("-- " + text(category.name));
                        for (AbstractConfigListEntry<?> entry : category.entries) printEntry(++n, entry);
                    }
                }
            }
            case "set" -> {
                int n = Integer.parseInt(a[1]);
                AbstractConfigListEntry<?> entry = openScreen().categories.stream()
                        .flatMap(category -> category.entries.stream()).toList().get(n - 1);
                try {
                    entry.set(a[2]);
                    printEntry(n, entry);
                } catch (IllegalArgumentException e) {
                    System.out.println("refused: " + a[2] + " (" + e.getMessage() + ")");
                }
            }
            case "save" -> {
                openScreen().save();
                screen = null;
                System.out.println("saved");
            }
            case "close" -> {
                openScreen();
                screen = null;
                System.out.println("closed");
            }
            default -> System.out.println("unknown command: " + a[0] + " (try help)");
        }
        return 0;
    }

    private static ConfigScreen openScreen() {
        if (screen == null) throw new IllegalStateException("no screen is open: use config");
        return screen;
    }

    private static void printEntry(int n, AbstractConfigListEntry<?> entry) {
        System.out.println(n + ". " + text(entry.label) + (entry.hasValue()
                ? ": " + entry.value + " (default " + entry.defaultValue + ") - " + text(entry.tooltip) : ""));
    }

    private static String text(class_2561 text) {
        if (text == null) return "";
        return language.has(text.key()) ? language.get(text.key()).getAsString() : text.key();
    }

    private static boolean on(String word) {
        if (!word.equals("on") && !word.equals("off")) throw new IllegalArgumentException("on or off, not " + word);
        return word.equals("on");
    }

    private static class_2960 id(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? class_2960.method_60655("minecraft", text)
                : class_2960.method_60655(text.substring(0, colon), text.substring(colon + 1));
    }

    /** A living entity of the type, the given blocks east of the player; minecraft:villager gives a villager. */
    private static class_1297 entity(String type, double distance) {
        class_1299 entityType = new class_1299(id(type));
        class_746 player = client.field_1724;
        return entityType.id().toString().equals("minecraft:villager")
                ? new class_1646(entityType, player.x + distance, player.y, player.z)
                : new class_1297(entityType, player.x + distance, player.y, player.z);
    }

    private static void setBiome(String text) {
        class_2960 id = id(text);
        class_1959 biome = BIOMES.computeIfAbsent(id, k -> new class_1959());
        client.field_1687.method_30349().method_30530(class_7924.field_41236).ids.put(biome, id);
        // This one holder stands for the whole world regardless of the player's position, whereas
        // Minecraft looks a biome up by position.
        client.field_1687.biome = new class_6880<>(biome);
    }

    /**
     * Resources: the mod's own assets on the class path, then each folder under resourcepacks/ as a
     * pack, in name order (a later one wins). Fires every client reload listener.
     */
    private static void reload() throws IOException {
        List<Path> packs = new ArrayList<>();
        Path folder = gameDir.resolve("resourcepacks");
        if (Files.isDirectory(folder)) {
            try (Stream<Path> files = Files.list(folder)) {
                files.filter(Files::isDirectory).sorted().forEach(packs::add);
            }
        }
        System.out.println("[host] resource packs: " + packs);
        class_3300 manager = id -> resource(packs, id);
        String modId = FabricLoader.getInstance().metadata.get("id").getAsString();
        // Only the mod's own lang/en_us.json is read, from the top pack that has it, instead of
        // being merged across namespaces and packs as Minecraft does; keys with no entry print as
        // the raw key.
        Optional<class_3298> lang = manager.method_14486(class_2960.method_60655(modId, "lang/en_us.json"));
        if (lang.isPresent()) {
            try (Reader reader = new InputStreamReader(lang.get().method_14482(), StandardCharsets.UTF_8)) {
                language = JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        // Listeners run one after another on this thread in registration order, without the
        // dependency ordering the Fabric API applies.
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).listeners) {
            listener.method_14491(manager);
        }
    }

    private static Optional<class_3298> resource(List<Path> packs, class_2960 id) {
        String path = "assets/" + id.namespace() + "/" + id.method_12832();
        try {
            for (int i = packs.size() - 1; i >= 0; i--) {
                Path file = packs.get(i).resolve(path);
                if (Files.isRegularFile(file)) return Optional.of(new class_3298(file.toUri().toURL()));
            }
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
        return Optional.ofNullable(Game.class.getClassLoader().getResource(path)).map(class_3298::new);
    }

    private static String option(List<String> options, String name, String fallback) {
        int i = options.indexOf(name);
        return i >= 0 && i + 1 < options.size() ? options.get(i + 1) : fallback;
    }
}
