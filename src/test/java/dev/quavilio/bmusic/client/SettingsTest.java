/*
 * Checks the settings screen reached through the modmenu entry point and config/bmusic.json5: its
 * labels, values, defaults and tooltips, refusal of bad input, saving, the default file written at
 * first start, and that changes saved mid-run affect music in that same run.
 */
package dev.quavilio.bmusic.client;

import static dev.quavilio.bmusic.client.Host.pack;
import static dev.quavilio.bmusic.client.Host.run;
import static dev.quavilio.bmusic.client.Host.write;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
    @Test
    void theModMenuScreenEditsAndSavesTheFile(@TempDir Path dir) throws Exception {
        // Entries are numbered across all categories in order, so 1 is Fade In Duration and 9 is
        // Biome Music Enabled; abc is refused and leaves 4.5 in place.
        String out = run(dir, "config\nset 1 4.5\nset 1 abc\nset 9 false\nsave\n");
        for (String line : new String[] {"== Biome Music", "-- General", "-- Random Music", "-- Biome Music",
                "1. Fade In Duration: 2.0 (default 2.0) - Seconds a track takes to fade in",
                "9. Biome Music Enabled: true (default true)", "refused: abc"}) {
            assertTrue(out.contains(line), line + " in\n" + out);
        }
        String file = Files.readString(dir.resolve("config/bmusic.json5"));
        // Only the values set before save reach the file, the refused abc included in neither.
        assertTrue(file.contains("\"fadeInDuration\": 4.5") && file.contains("\"biomeMusicEnabled\": false"), file);
    }

    @Test
    void settingsAreWrittenAndReadAtStart(@TempDir Path dir) throws Exception {
        pack(dir, "{\"biomeMusic\": {\"minecraft:plains\": \"plains_theme\"}}");
        // The first run, with no config file, must still play biome music and leaves a file
        // holding every default.
        assertTrue(run(dir, "tick 2\n").contains("start bmusic:plains_theme"));
        Path file = dir.resolve("config/bmusic.json5");
        String defaults = Files.readString(file);
        for (String entry : new String[] {"\"fadeInDuration\": 2.0", "\"fadeOutDuration\": 2.0", "\"randomMusicEnabled\": true",
                "\"minDelay\": 60.0", "\"maxDelay\": 240.0", "\"biomeMusicEnabled\": true", "\"prioritizeBiomeMusic\": true",
                "\"fadeOnBiomeExit\": false"}) {
            assertTrue(defaults.contains(entry), entry + " in\n" + defaults);
        }

        // A file containing only biomeMusicEnabled false keeps plains music from starting.
        write(file, "{\"biomeMusicEnabled\": false}");
        assertFalse(run(dir, "tick 2\n").contains("start bmusic:plains_theme"));
        write(file, "{\"biomeMusicEnabled\": true}");
        // One run toggles biome music off and on again through the screen; only the output after
        // the last save is checked, where the track must start again.
        String out = run(dir, "tick 2\nconfig\nset 9 false\nsave\ntick 2\nconfig\nset 9 true\nsave\ntick 2\n");
        assertTrue(out.substring(out.lastIndexOf("> save")).contains("start bmusic:plains_theme"), out);
    }
}
