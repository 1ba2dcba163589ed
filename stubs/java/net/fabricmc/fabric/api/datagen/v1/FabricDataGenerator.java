package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Fabric API's FabricDataGenerator: packs that write under one output folder. */
public class FabricDataGenerator {
    private final Path output;
    public final List<Pack> packs = new ArrayList<>();

    public FabricDataGenerator(Path output) { this.output = output; }

    public Pack createPack() {
        Pack pack = new Pack(output);
        packs.add(pack);
        return pack;
    }

    /** Writes each pack's output; a pack without providers writes only its folder. */
    public void run() throws IOException {
        for (Pack pack : packs) Files.createDirectories(pack.output);
    }

    public static class Pack {
        public final Path output;

        Pack(Path output) { this.output = output; }
    }
}
