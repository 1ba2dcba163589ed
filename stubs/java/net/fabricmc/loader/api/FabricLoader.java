package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Fabric Loader's API: the mod's fabric.mod.json, its entry points (made in the game's
 * class loader, the thread's context loader), and the game folder.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public final JsonObject metadata;
    public Path gameDir = Path.of("");

    private FabricLoader() {
        var in = FabricLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json");
        metadata = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    /**
     * Does not create the folder, unlike Fabric Loader.
     */
    public Path getConfigDir() { return gameDir.resolve("config"); }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // A key absent from entrypoints throws NullPointerException here; Fabric Loader gives an
        // empty list.
        for (JsonElement name : metadata.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
            try {
                entrypoints.add(type.cast(Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entry point " + name, e);
            }
        }
        return entrypoints;
    }
}
