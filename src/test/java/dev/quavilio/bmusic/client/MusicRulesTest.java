/*
 * Checks the mod's music rules through full game runs. One test builds a soundconfig.json with an
 * entry for each CONDITIONS row, each bound to its own biome, plus a script that visits each
 * biome, makes the condition true and resets it, and then requires each track to start only after
 * its condition turned true. The other tests write config/bmusic.json5 with short delays to check
 * that random music repeats after it stops, is held back while biome music has priority, and plays
 * when biome music is turned off.
 */
package dev.quavilio.bmusic.client;

import static dev.quavilio.bmusic.client.Host.pack;
import static dev.quavilio.bmusic.client.Host.run;
import static dev.quavilio.bmusic.client.Host.write;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MusicRulesTest {
    /** Per condition: its entry, a command that leaves it false, one that makes it true, one that resets. */
    private static final String[][] CONDITIONS = {
        {"night", "\"night\": true", "time 1000", "time 14000", "time 1000"},
        {"day", "\"day\": true", "time 14000", "time 1000", "time 1000"},
        {"rain", "\"rain\": true", "rain off", "rain on", "rain off"},
        {"thunder", "\"thunder\": true", "thunder off", "thunder on", "thunder off"},
        {"dimension", "\"dimension\": \"nether\"", "dimension minecraft:overworld", "dimension minecraft:the_nether",
            "dimension minecraft:overworld"},
        {"biome", "\"biome\": \"birch\"", "clear", "biome test:birch", "clear"},
        {"underwater", "\"underwater\": true", "submerged off", "submerged on", "submerged off"},
        {"underground", "\"underground\": true", "pos 0 64 0", "pos 0 50 0", "pos 0 64 0"},
        {"deep", "\"deepUnderground\": true", "pos 0 64 0", "pos 0 20 0", "pos 0 64 0"},
        {"high", "\"highUp\": true", "pos 0 64 0", "pos 0 120 0", "pos 0 64 0"},
        {"mobs", "\"nearbyMobs\": [\"zombie\"]", "clear", "spawn minecraft:zombie", "clear"},
        {"riding", "\"riding\": true", "ride none", "ride minecraft:pig", "ride none"},
        {"horse", "\"riding\": \"horse\"", "ride minecraft:pig", "ride minecraft:horse", "ride none"},
        {"fishing", "\"fishing\": true", "fishing off", "fishing on", "fishing off"},
        {"dying", "\"dying\": true", "health 20", "health 4", "health 20"},
        {"boss", "\"boss\": [\"wither\"]", "clear", "spawn minecraft:wither", "clear"},
        {"village", "\"village\": true", "clear", "spawn minecraft:villager", "clear"},
    };

    @Test
    void eachConditionDecidesWhetherItsEntryPlays(@TempDir Path dir) throws Exception {
        // Entering test:birch is what makes the biome row true, so this extra entry plays that
        // row's track, "biome", there.
        StringBuilder config = new StringBuilder("{\"biomeMusic\": {\"test:birch\": {\"sound\": \"biome\", \"biome\": \"birch\"}");
        StringBuilder script = new StringBuilder();
        for (String[] c : CONDITIONS) {
            // Each row becomes an entry keyed by test:<name> that plays track <name>, e.g.
            // "test:rain": {"sound": "rain", "rain": true}.
            config.append(", \"test:").append(c[0]).append("\": {\"sound\": \"").append(c[0]).append("\", ").append(c[1]).append('}');
            // For the rain row the script is: rain off, biome test:rain, tick 2, rain on, tick 2,
            // rain off; the final reset keeps a condition from leaking into the next row.
            script.append(c[2]).append("\nbiome test:").append(c[0]).append("\ntick 2\n").append(c[3]).append("\ntick 2\n")
                    .append(c[4]).append('\n');
        }
        pack(dir, config.append("}}").toString());
        String out = run(dir, script.toString());
        for (String[] c : CONDITIONS) {
            int inBiome = out.indexOf("> biome test:" + c[0]);
            int madeTrue = out.indexOf("> " + c[3], inBiome);
            // The trailing newline makes this an exact match, so a longer track id that begins
            // with the same name cannot satisfy it.
            int started = out.indexOf("[sound] start bmusic:" + c[0] + "\n");
            // A start during the first 2 ticks, while the condition is still false, puts started
            // before madeTrue and fails the row; the row name and full output form the message.
            assertTrue(inBiome >= 0 && madeTrue > inBiome && started > madeTrue, c[0] + " in\n" + out);
        }
    }

    @Test
    void randomMusicPlaysOnceAtATimeAfterARandomDelay(@TempDir Path dir) throws Exception {
        write(dir.resolve("config/bmusic.json5"), "{\"minDelay\": 1.0, \"maxDelay\": 2.0}");
        pack(dir, "{\"randomMusic\": {\"minecraft:plains\": \"plains_random\"}}");
        // Passes 20 for the game's --soundTicks option (200 by default in Game), and the test
        // expects the track to stop and then start again within these 140 ticks.
        String out = run(dir, "tick 60\nsounds\ntick 80\n", "--soundTicks", "20");
        int first = out.indexOf("[sound] start bmusic:plains_random");
        int stop = out.indexOf("[sound] stop bmusic:plains_random", first);
        assertTrue(first >= 0 && first < out.indexOf("> sounds") && stop > first, out);
        // A second start after the stop shows the track plays again instead of overlapping the
        // first.
        assertTrue(out.indexOf("[sound] start bmusic:plains_random", stop) > stop, out);
    }

    @Test
    void randomMusicWaitsWhileBiomeMusicHasPriority(@TempDir Path dir) throws Exception {
        write(dir.resolve("config/bmusic.json5"), "{\"minDelay\": 1.0, \"maxDelay\": 2.0}");
        pack(dir, "{\"biomeMusic\": {\"minecraft:plains\": \"plains_theme\"}, \"randomMusic\": {\"minecraft:plains\": \"plains_random\"}}");
        // The same delays let random music start within 60 ticks in the previous test, so its
        // absence over 80 ticks here comes from biome music's priority, which is on by default.
        String out = run(dir, "tick 80\n");
        assertTrue(out.contains("start bmusic:plains_theme"), out);
        assertFalse(out.contains("plains_random"), out);
    }

    @Test
    void randomMusicPlaysOnWhileBiomeMusicIsOff(@TempDir Path dir) throws Exception {
        write(dir.resolve("config/bmusic.json5"), "{\"minDelay\": 1.0, \"maxDelay\": 2.0, \"biomeMusicEnabled\": false}");
        pack(dir, "{\"biomeMusic\": {\"minecraft:plains\": \"plains_theme\"}, \"randomMusic\": {\"minecraft:plains\": \"plains_random\"}}");
        Matcher volume = Pattern.compile("playing bmusic:plains_random ([0-9.]+)").matcher(run(dir, "tick 90\nsounds\n"));
        // A volume above 0.5 after 90 ticks shows the random track is not only started but
        // audible.
        assertTrue(volume.find() && Float.parseFloat(volume.group(1)) > 0.5f);
    }
}
