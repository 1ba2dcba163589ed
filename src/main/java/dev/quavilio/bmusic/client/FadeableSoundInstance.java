/*
 * Sound instance that can loop and whose volume moves a step toward a target volume on each tick,
 * so custom tracks fade in and out. fadeTo sets the target and an optional callback, and the tick
 * step runs that callback once the volume has settled on a target of zero. fadeOut uses the
 * callback to set the done flag, which method_4793 reports, so a faded-out track ends. Fade
 * durations come from ModConfig when the instance is created and are replaced by any duration
 * passed to fadeIn or fadeOut.
 */
package dev.quavilio.bmusic.client;

import dev.quavilio.bmusic.client.modmenu.ModConfig;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1117;
import net.minecraft.class_2960;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

public class FadeableSoundInstance extends class_1109 implements class_1117 {
    private float targetVolume;
    private boolean done;
    private Runnable fadeCompleteCallback;

    // Track the custom ID for this instance
    private final String customId;

    private float fadeInDuration = ModConfig.get().fadeInDuration;
    private float fadeOutDuration = ModConfig.get().fadeOutDuration;

    public FadeableSoundInstance(class_2960 soundId, class_3419 category, float volume, boolean looped, String customId) {
        super(soundId, category, volume, 1.0f,
                class_5819.method_43047(),
                looped, 0, class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, false);
        this.targetVolume = volume;
        this.field_5442 = volume;
        this.customId = customId;
    }

    public String getCustomId() {
        return customId;
    }

    @Override
    public boolean method_4793() {
        return done;
    }

    @Override
    public void method_16896() {
        if (Math.abs(this.field_5442 - targetVolume) > 0.001f) {
            // fadeSpeed is the lerp fraction per tick: with a 2-second fade in, 1/(2*20) = 0.025,
            // so each tick closes 2.5% of the remaining gap. Because the approach is geometric,
            // the 0.001 threshold is what ends the fade.
            float fadeSpeed = 1.0f / (targetVolume > field_5442 ? fadeInDuration * 20.0f : fadeOutDuration * 20.0f);
            this.field_5442 = class_3532.method_16439(fadeSpeed, this.field_5442, targetVolume);
        } else {
            this.field_5442 = targetVolume;
            if (fadeCompleteCallback != null && targetVolume <= 0f) {
                fadeCompleteCallback.run();
                fadeCompleteCallback = null;
            }
        }
    }

    @Override
    public float method_4781() {
        return this.field_5442;
    }

    /** Fade to a target volume. The callback runs once a fade to zero completes. */
    public void fadeTo(float newTarget, Runnable onComplete) {
        this.targetVolume = newTarget;
        this.fadeCompleteCallback = onComplete;
    }
    public void fadeOut() {
        fadeOut(fadeOutDuration);
    }
    public void fadeIn() {
        fadeIn(fadeInDuration);
    }
    /** Fade out and mark as done. */
    public void fadeOut(float duration) {
        this.fadeOutDuration = duration;
        fadeTo(0.0f, () -> this.done = true);
    }

    /** Fade in from a low volume. */
    public void fadeIn(float duration) {
        this.fadeInDuration = duration;
        this.field_5442 = 0.1f;
        fadeTo(1.0f, null);
    }
}
