/*
 * Helpers shared by the tests: pack and write lay out files under the game directory, then run
 * starts host.launch.Launch in a new JVM from the current java.home and class path, pipes in a
 * script and returns the combined output.
 */
package dev.quavilio.bmusic.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Starts the stand-in game client with the mod as its own process, a script piped in. */
final class Host {
    static String run(Path gameDir, String script, String... flags) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.launch.Launch", "--gameDir", gameDir.toString()));
        command.addAll(List.of(flags));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing the stream ends the game's input, which makes it queue quit and exit; without it
        // the child would tick forever.
        try (OutputStream in = process.getOutputStream()) {
            in.write(script.getBytes(StandardCharsets.UTF_8));
        }
        // Reading everything before waitFor keeps a full pipe from blocking the child; stderr is
        // merged in so errors appear in failure messages.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    static void pack(Path gameDir, String soundConfig) throws IOException {
        // The folder test under resourcepacks is loaded as one pack, ahead of the mod's own
        // assets.
        write(gameDir.resolve("resourcepacks/test/assets/bmusic/soundconfig.json"), soundConfig);
    }
}
