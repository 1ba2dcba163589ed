/*
 * Owns at most one custom music track at a time and starts, stops and steps it. playMusic fades
 * out any current track and stops the tracker's fade music. While the tracker reports music
 * disabled it starts nothing; otherwise it creates a fadeable instance in the music category,
 * fades it in and plays it. stopMusic fades the track out and turns the tracker's music flag back
 * on. tick is called once per client tick; it steps the fade and plays a looping track again once
 * the sound system no longer reports it as playing.
 */
package dev.quavilio.bmusic.client;

import dev.quavilio.bmusic.client.modmenu.ModConfig;

import net.minecraft.class_1142;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;

public class MusicManager {
    private final class_310 mc = class_310.method_1551();
    private final String modid;
    private FadeableSoundInstance currentInstance;
    private boolean customPlaying = false;
    private boolean looped = false;

    public MusicManager(String modid) {
        this.modid = modid;
    }

    public boolean isCustomPlaying() {
        return customPlaying;
    }

    public FadeableSoundInstance playMusic(String soundKey, boolean looped) {
        // Before starting, fade out and stop current music if any
        if (currentInstance != null) {
            currentInstance.fadeOut(ModConfig.get().fadeOutDuration);
            currentInstance = null;
        }

        class_1142 tracker = mc.method_1538();
        if (tracker instanceof IBMusicTracker && ((IBMusicTracker) tracker).isPlayingFade()) {
            ((IBMusicTracker) tracker).stopFadeMusic();
        }

        // Don't start anything while the music tracker has music disabled
        if (tracker instanceof IBMusicTracker && !((IBMusicTracker) tracker).isMusicEnabled()) {
            // currentInstance is already null here, so nothing custom is playing.
            customPlaying = false;
            return null;
        }

        class_2960 soundId = class_2960.method_60655(modid, soundKey);
        // Every track gets the same custom id and starts at volume 1.0; fadeIn then drops it to
        // 0.1 and raises it back toward 1.0.
        currentInstance = new FadeableSoundInstance(soundId, class_3419.field_15253, 1.0f, looped, "CUSTOM_TRACK");
        currentInstance.fadeIn(ModConfig.get().fadeInDuration);
        mc.method_1483().method_4873(currentInstance);
        customPlaying = true;
        this.looped = looped; // Track looping state
        return currentInstance;
    }

    public void stopMusic() {
        if (currentInstance != null) {
            currentInstance.fadeOut(ModConfig.get().fadeOutDuration);
            currentInstance = null;
        }
        customPlaying = false;
        // Turning the tracker's flag back on means a later playMusic is no longer refused by the
        // music-disabled check.
        if (mc.method_1538() instanceof IBMusicTracker) {
            ((IBMusicTracker) mc.method_1538()).setMusicEnabled(true);
        }
    }

    public void tick() {
        if (currentInstance != null) {
            currentInstance.method_16896();
            // If looping and playback has stopped, start it again
            if (looped && !mc.method_1483().method_4877(currentInstance)) {
                mc.method_1483().method_4873(currentInstance);
            }
        }
    }
}
