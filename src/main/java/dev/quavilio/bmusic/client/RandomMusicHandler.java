/*
 * Plays occasional per-biome music on the client: loadConfig reads the "randomMusic" section of
 * the bundled soundconfig.json into a map keyed by biome id, and tick, called repeatedly with the
 * client, waits a random delay before asking MusicManager to play that biome's sound. updateConfig
 * must run before tick can rely on the delays, because MIN_DELAY and MAX_DELAY start at zero. The
 * timer lives in biomeEnterTime and scheduledPlayTime across ticks. While its own track plays, the
 * timer is pushed forward, so the wait always counts from the end of the last track.
 */
package dev.quavilio.bmusic.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.quavilio.bmusic.client.modmenu.ModConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public class RandomMusicHandler {

    private final MusicManager musicManager;
    /**
     * Each value is either a sound key String or a Gson-built Map that getSoundKeyForBiome reads
     * as a MusicConfig; every load replaces the whole map.
     */
    private Map<String, Object> randomMusicMap = new HashMap<>();
    private final class_310 mc = class_310.method_1551();

    /**
     * Handle returned by MusicManager.playMusic; isPlaying checks it against the sound manager.
     */
    private FadeableSoundInstance currentInstance;

    // if random music is playing
    private boolean isplay;

    // record time entering this biome
    private long biomeEnterTime = -1;
    // the random moment to play random music
    private long scheduledPlayTime = -1; 

    // the number is converted to milisecond
    private long MIN_DELAY;
    /**
     * Both delays are in milliseconds and stay zero until updateConfig is called.
     */
    private long MAX_DELAY;

    // update config
    public void updateConfig() {
        // Config seconds are scaled to milliseconds and the cast drops any fraction, so 60.0
        // becomes 60000 and 1.5 becomes 1500.
        this.MIN_DELAY = (long)(ModConfig.get().minDelay * 1000);
        this.MAX_DELAY = (long)(ModConfig.get().maxDelay * 1000);
    }

    public RandomMusicHandler(MusicManager musicManager) {
        this.musicManager = musicManager;
    }
    // load config
    public void loadConfig(class_3300 rm) {
        try {
            class_2960 resId = class_2960.method_60655(BMusicClient.MODID, "soundconfig.json");
            Optional<class_3298> resOpt = rm.method_14486(resId);
            // A missing file leaves an empty map, which makes every tick return early.
            if (resOpt.isEmpty()) {
                System.err.println("[bmusic] Missing soundconfig.json");
                randomMusicMap = new HashMap<>();
                return;
            }
            try (InputStream stream = resOpt.get().method_14482();
                 InputStreamReader reader = new InputStreamReader(stream)) {
                // A TypeToken carries the generic type to Gson; the top level must be an object of
                // objects, and any key other than randomMusic is ignored.
                Type fullType = new TypeToken<Map<String, Map<String, Object>>>(){}.getType();
                Map<String, Map<String, Object>> fullMap = new Gson().fromJson(reader, fullType);
                if (fullMap != null && fullMap.containsKey("randomMusic")) {
                    randomMusicMap = fullMap.get("randomMusic");
                    System.out.println("[bmusic] Loaded randomMusic from soundconfig.json with " + randomMusicMap.size() + " entries");
                } else {
                    randomMusicMap = new HashMap<>();
                    System.out.println("[bmusic] No randomMusic section found in soundconfig.json");
                }
            }
        } catch (Exception e) {
            // Any read or parse failure falls back to an empty map instead of propagating.
            System.err.println("[bmusic] Failed to load soundconfig.json: " + e);
            randomMusicMap = new HashMap<>();
        }
    }

    // resolve the sound key configured for a biome
    private String getSoundKeyForBiome(String biomeId, class_310 mc) {
        Object musicConfig = randomMusicMap.get(biomeId);
        if (musicConfig == null) return null;
        // single string
        if (musicConfig instanceof String) {
            return (String) musicConfig;
        }
        // conditional config object
        if (musicConfig instanceof Map) {
            Gson gson = new Gson();
            // The generic Map is turned into a MusicConfig by round-tripping it through JSON; if
            // its conditions fail, no sound is chosen.
            MusicConfig config = gson.fromJson(gson.toJson(musicConfig), MusicConfig.class);
            if (config != null && config.matchesConditions(mc)) {
                return config.getSound();
            }
        }
        return null;
    }

    // whether the random music instance is still playing
    public boolean isPlaying() {
        return currentInstance != null && mc.method_1483().method_4877(currentInstance);
    }

    // main logic
    public void tick(class_310 mc) {
        // Each early exit below clears isplay but leaves the timer fields untouched.
        if (mc.field_1724 == null || mc.field_1687 == null) {isplay = false; return;}
        // nothing configured or disabled
		if(randomMusicMap.isEmpty()) {isplay = false; return;}
        else if (!ModConfig.get().randomMusicEnabled) {isplay = false; return;}
		// music tracker toggle
		if (mc.method_1538() instanceof IBMusicTracker tracker) {if (!tracker.isMusicEnabled()) {isplay = false; return;}}
		// Priority handling: if Biome Music (BiomeMusicHandler) is playing, do not play Random Music
        if (ModConfig.get().prioritizeBiomeMusic && BMusicClient.getBiomeHandler().isPlaying()) {return;}
        long now = System.currentTimeMillis();
        // if music is playing
        if (isPlaying()) {
            // While a track plays, the start point keeps moving to now, so the next delay is
            // measured from when the track ends.
            biomeEnterTime = now;
            scheduledPlayTime = -1;
            return;
        }
        // get biome
        class_6880<class_1959> biomeEntry = mc.field_1687.method_23753(mc.field_1724.method_24515());
        // The biome is looked up through the world's registry; a null id skips this tick without
        // changing the timer.
        class_2960 biomeId = mc.field_1687.method_30349().method_30530(class_7924.field_41236).method_10221(biomeEntry.comp_349());
        if (biomeId == null) return;

        // start the timer if it is not running yet
        if (biomeEnterTime < 0) {
            // Moving into another biome does not restart this timer, because the biome is read
            // only when the scheduled time arrives.
            biomeEnterTime = now;
            scheduledPlayTime = -1;
        }
        // once the minimal delay has passed, pick the target time
        if (scheduledPlayTime < 0 && (now - biomeEnterTime) >= MIN_DELAY) {
            // The target is picked only after MIN_DELAY has passed, and it is offset from the
            // start point. Example: MIN 60000, MAX 240000 and a random value of 0.5 give an offset
            // of 150000, so play happens 150 s after biomeEnterTime.
            long randomOffset = MIN_DELAY + (long)(Math.random() * (MAX_DELAY - MIN_DELAY));
            scheduledPlayTime = biomeEnterTime + randomOffset;
        }
        // check if to play
        if (scheduledPlayTime > 0 && now >= scheduledPlayTime) {
            String biomeKey = biomeId.toString();
            String soundKey = getSoundKeyForBiome(biomeKey, mc);
            if (soundKey != null) {
                isplay = true;
                currentInstance = musicManager.playMusic(soundKey, false);
            }
            // The timer restarts even when no sound key matched, so a biome with unmet conditions
            // tries again after a new random delay.
            biomeEnterTime = now;
            scheduledPlayTime = -1;
        }
    }
}
