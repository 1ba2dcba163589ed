package me.shedaniel.autoconfig.serializer;

import blue.endless.jankson.Jankson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for AutoConfig's Jankson serializer: keeps a config in the config folder as NAME.json5,
 * read and written with the real Jankson. A missing file gives the class's defaults.
 */
public class JanksonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private final Jankson jankson = Jankson.builder().build();
    private final Path file;
    private final Class<T> configClass;

    public JanksonConfigSerializer(Config definition, Class<T> configClass) {
        this.file = FabricLoader.getInstance().getConfigDir().resolve(definition.name() + ".json5");
        this.configClass = configClass;
    }

    @Override
    public void serialize(T config) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, jankson.toJson(config).toJson(true, true));
        } catch (IOException e) {
            // Write failures surface as UncheckedIOException here, where AutoConfig's serializer
            // throws its SerializationException.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public T deserialize() {
        try {
            if (Files.exists(file)) return jankson.fromJson(jankson.load(file.toFile()), configClass);
            return configClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Read failures become IllegalStateException here, not AutoConfig's
            // SerializationException.
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
