/*
 * Runs the game with the mod through Host and checks its printed output: game music fades in,
 * biome music starts in plains and is swapped when the player moves to forest, a malformed
 * soundconfig.json is logged while vanilla music still plays, and --datagen writes one pack and
 * exits.
 */
package dev.quavilio.bmusic.client;

import static dev.quavilio.bmusic.client.Host.pack;
import static dev.quavilio.bmusic.client.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameTest {
    @Test
    void gameMusicFadesInThroughTheMixinAndBiomeMusicFollowsTheBiome(@TempDir Path dir) throws Exception {
        pack(dir, "{\"biomeMusic\": {\"minecraft:plains\": \"plains_theme\", \"minecraft:forest\": \"forest_theme\"}}");
        String out = run(dir, "tick 120\nsounds\ntick 1\nsounds\nbiome minecraft:forest\ntick 300\nsounds\n");

        // The first two matches are taken as the volumes printed by the sounds commands after 120
        // ticks and one tick later.
        Matcher volume = Pattern.compile("playing minecraft:music.game ([0-9.]+)").matcher(out);
        assertTrue(volume.find(), out);
        float first = Float.parseFloat(volume.group(1));
        assertTrue(volume.find(), out);
        // A volume above 0.1 that is lower than the next tick's reading means the fade-in is under
        // way and still rising.
        assertTrue(first > 0.1f && Float.parseFloat(volume.group(1)) > first, out);

        int start = out.indexOf("[sound] start bmusic:plains_theme");
        // Echoed commands ("> ...") share one stream with the sound events, so string positions
        // order them: plains music must start before the first sounds command.
        assertTrue(start >= 0 && start < out.indexOf("> sounds"), out);
        String afterMove = out.substring(out.indexOf("> biome minecraft:forest"));
        assertTrue(afterMove.contains("[sound] stop bmusic:plains_theme"), out);
        String last = afterMove.substring(afterMove.lastIndexOf("> sounds"));
        assertTrue(last.contains("playing bmusic:forest_theme") && !last.contains("plains_theme"), out);
    }

    @Test
    void brokenSoundConfigIsReportedAndTheGameGoesOn(@TempDir Path dir) throws Exception {
        // The JSON is cut off after an opening brace, so parsing fails.
        pack(dir, "{\"biomeMusic\": {");
        String out = run(dir, "music minecraft:music.game 1 1 false\ntick 3\nsounds\n");
        assertTrue(out.contains("[bmusic] Failed to load soundconfig.json"), out);
        assertFalse(out.contains("start bmusic:"), out);
        assertTrue(out.contains("playing minecraft:music.game"), out);
    }

    @Test
    void dataGenerationRunsTheEntryPointAndExits(@TempDir Path dir) throws Exception {
        String out = run(dir, "", "--datagen");
        // Splitting with limit -1 yields one more piece than there are matches, so a single pack
        // line gives 2 pieces and passes.
        assertEquals(1, out.split("\\[datagen\\] pack written to", -1).length - 1, out);
        assertTrue(Files.isDirectory(dir.resolve("generated")));
        assertFalse(out.contains("[sound]"), out);
    }
}
