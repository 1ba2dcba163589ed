/*
 * Music-tracker hooks for fade state, stopping fades, and an on/off flag.
 */
package dev.quavilio.bmusic.client;

public interface IBMusicTracker {
    boolean isPlayingFade();
    void stopFadeMusic();
    void setMusicEnabled(boolean enabled);
    boolean isMusicEnabled();
}
