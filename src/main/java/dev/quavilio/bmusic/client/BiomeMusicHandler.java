package dev.quavilio.bmusic.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.quavilio.bmusic.client.modmenu.ModConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * Maps the current biome to a sound key from the "biomeMusic" section of soundconfig.json. Music
 * only changes when that key changes.
 */
public class BiomeMusicHandler {
    private final MusicManager musicManager;
    /**
     * Values are either a plain sound key string or an object with conditions, which is read as
     * MusicConfig.
     */
    private Map<String, Object> biomeMusicMap = new HashMap<>();
    private String currentBiomeId = "";
    /**
     * Starts as "" rather than null, so a first tick with no music for the biome still differs
     * from it and calls stopMusic once.
     */
    private String currentSoundKey = "";
    private final class_310 mc = class_310.method_1551();

    // Instance last started by this handler
    private FadeableSoundInstance currentInstance;

    public BiomeMusicHandler(MusicManager musicManager) {
        this.musicManager = musicManager;
    }

    /**
     * Any missing file, parse error or missing section leaves an empty map, so no biome has music.
     */
    public void loadConfig(class_3300 rm) {
        try {
            class_2960 resId = class_2960.method_60655(BMusicClient.MODID, "soundconfig.json");
            Optional<class_3298> resOpt = rm.method_14486(resId);
            if (resOpt.isEmpty()) {
                System.err.println("[bmusic] Missing soundconfig.json");
                biomeMusicMap = new HashMap<>();
                return;
            }
            try (InputStream stream = resOpt.get().method_14482();
                 InputStreamReader reader = new InputStreamReader(stream)) {
                // Gson yields a String for plain values and a Map for nested objects.
                // getSoundKeyForBiome branches on exactly those two types.
                Type fullType = new TypeToken<Map<String, Map<String, Object>>>(){}.getType();
                Map<String, Map<String, Object>> fullMap = new com.google.gson.Gson().fromJson(reader, fullType);
                if (fullMap != null && fullMap.containsKey("biomeMusic")) {
                    biomeMusicMap = fullMap.get("biomeMusic");
                    System.out.println("[bmusic] Loaded biomeMusic from soundconfig.json with " + biomeMusicMap.size() + " entries");
                } else {
                    biomeMusicMap = new HashMap<>();
                    System.out.println("[bmusic] No biomeMusic section found in soundconfig.json");
                }
            }
        } catch (Exception e) {
            System.err.println("[bmusic] Failed to load soundconfig.json: " + e);
            biomeMusicMap = new HashMap<>();
        }
    }

    /**
     * Gets the sound key for a biome, considering advanced conditions.
     */
    private String getSoundKeyForBiome(String biomeId, class_310 mc) {
        Object musicConfig = biomeMusicMap.get(biomeId);
        if (musicConfig == null) {
            return null;
        }

        if (musicConfig instanceof String) {
            return (String) musicConfig;
        }

        if (musicConfig instanceof Map) {
            Gson gson = new Gson();
            // Round-trips the generic map through JSON to bind it to MusicConfig fields. This
            // happens on every call, which means every tick.
            MusicConfig config = gson.fromJson(gson.toJson(musicConfig), MusicConfig.class);

            if (config != null && config.matchesConditions(mc)) {
                return config.getSound();
            }
        }

        return null;
    }

    public void tick(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null) {
            musicManager.stopMusic();
            currentBiomeId = "";
            return;
        }

        // Don't start biome music if disabled in config
        if (!ModConfig.get().biomeMusicEnabled) {
            // Stops only once, so random music can still play. Forgetting the key lets the
            // biome's music start again once it is re-enabled.
            if (currentSoundKey != null) musicManager.stopMusic();
            currentSoundKey = null;
            return;
        }

        // Don't start biome music if the music tracker has music disabled
        if (mc.method_1538() instanceof IBMusicTracker && !((IBMusicTracker) mc.method_1538()).isMusicEnabled()) {
            musicManager.stopMusic();
            currentSoundKey = null;
            return;
        }

        // Don't start biome music if random is playing and prioritizeBiomeMusic == false
        if (!ModConfig.get().prioritizeBiomeMusic && BMusicClient.getRandomHandler().isPlaying()) {
            // Returns without stopping anything, so the random track keeps playing.
            return;
        }

        // Get the current biome at the player's BlockPos
        class_6880<class_1959> biomeEntry = mc.field_1687.method_23753(mc.field_1724.method_24515());

        // Get biome identifier
        class_2960 biomeId = mc.field_1687.method_30349().method_30530(class_7924.field_41236)
                .method_10221(biomeEntry.comp_349());

        if (biomeId == null) {
            // Stop music if biome is unknown
            musicManager.stopMusic();
            currentBiomeId = "";
            return;
        }

        String newBiomeId = biomeId.toString();

        String newSoundKey = getSoundKeyForBiome(newBiomeId, mc);

        // If the sound has changed, stop previous music and start new
        if (!Objects.equals(newSoundKey, currentSoundKey)) {
            musicManager.stopMusic();
            if (newSoundKey != null) {
                // playMusic returns null while the tracker has music disabled, which leaves
                // isPlaying false.
                currentInstance = musicManager.playMusic(newSoundKey, true);
            }
            // May store null. Later null results then compare equal, so stopMusic is not called
            // again on each tick.
            currentSoundKey = newSoundKey;
        }

        currentBiomeId = newBiomeId;
    }

    /**
     * Returns true if music from this handler is currently playing.
     */
    public boolean isPlaying() {
        // Needs a started instance that method_4877 still reports, so a finished track reads as
        // not playing.
        return currentInstance != null && mc.method_1483().method_4877(currentInstance);
    }
}
