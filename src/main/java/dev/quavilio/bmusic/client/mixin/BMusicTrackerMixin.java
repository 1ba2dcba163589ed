/*
 * Replaces the music tracker's tick and play with versions that start each track as a
 * FadeableSoundInstance with a fade-in, fade it out when the music type changes, and let other
 * code switch music on or off through IBMusicTracker. Both injections cancel the original methods,
 * so only this code drives the countdown in field_5572 and the current track in field_5574. While
 * a track plays, fadeCurrent and field_5574 point to the same instance. stopFadeMusic clears both
 * references and draws a new delay.
 */
package dev.quavilio.bmusic.client.mixin;

import dev.quavilio.bmusic.client.FadeableSoundInstance;
import dev.quavilio.bmusic.client.IBMusicTracker;
import dev.quavilio.bmusic.client.modmenu.ModConfig;

import net.minecraft.class_1113;
import net.minecraft.class_1142;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5195;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1142.class)
public abstract class BMusicTrackerMixin implements IBMusicTracker {

    @Shadow @Final private class_310 field_5575;
    @Shadow private class_1113 field_5574; // current
    @Shadow private int field_5572; // timeUntilNextMusic
    @Shadow private class_5819 field_5571; // random

	// make unique to prevent conflict with other mods
    @Unique private boolean musicEnabled = true;
    /**
     * Instance started by this mixin; tick advances it and clears it once the sound manager stops
     * reporting it.
     */
    @Unique private FadeableSoundInstance fadeCurrent;

	/**
	 * musicEnabled gates only tick; the play injection still starts music when it is false.
	 * RandomMusicHandler reads it before scheduling.
	 */
	@Unique @Override public void setMusicEnabled(boolean enabled) {this.musicEnabled = enabled;}
	@Unique @Override public boolean isMusicEnabled() {return this.musicEnabled;}

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void tick(CallbackInfo ci) {
        class_5195 musicSound = field_5575.method_1544();

        // handle fade
        if (fadeCurrent != null) {
            fadeCurrent.method_16896();
            // When the instance has ended, both references are cleared, so the countdown below can
            // start a new track.
            if (!field_5575.method_1483().method_4877(fadeCurrent)) {fadeCurrent = null; field_5574 = null;}
        }

        if (musicEnabled) {
            if (field_5574 != null) {
                // if music type changed
                class_3414 event = musicSound.method_27279().comp_349();
                // Track ids are compared as strings, and a switch happens only when the new type's
                // method_27282 flag is also true.
                if (event != null && !event.method_14833().toString().equals(field_5574.method_4775().toString()) && musicSound.method_27282()) {
                    // change
                    this.stopFadeMusic();
                    // delay
                    this.field_5572 = class_3532.method_15395(this.field_5571, 0, musicSound.method_27280() / 2);
                    // Both draws come from field_5571, and the min keeps the smaller one, so the
                    // wait after a type change is bounded by the first, shorter draw.
                    this.field_5572 = Math.min(this.field_5572, class_3532.method_15395(this.field_5571, musicSound.method_27280(), musicSound.method_27281()));
                }
                if (!this.field_5575.method_1483().method_4877(field_5574)) {
                    // current music stop playing
                    field_5574 = null;
                    this.field_5572 = Math.min(this.field_5572, class_3532.method_15395(this.field_5571, musicSound.method_27280(), musicSound.method_27281()));
                }
            }
            // ensure time until next music is no larger than the maximal delay of the current music
            this.field_5572 = Math.min(this.field_5572, musicSound.method_27281());
            // The post-decrement tests the old value, so a count of 0 starts music on this tick.
            // Short-circuiting means the count only falls while no track is current.
            if (this.field_5574 == null && this.field_5572-- <= 0) {
                // if music stop playing, play next
                playFadeMusic(musicSound);
            }
        }

        // cancel the original method
        ci.cancel();
    }

	/**
	 * Every play request is taken over, including those made while musicEnabled is false.
	 */
	@Inject(method = "play", at = @At("HEAD"), cancellable = true)
    private void onPlayMusic(class_5195 music, CallbackInfo ci) {
        // Returning without cancelling lets the original play method handle a null music type or
        // one with no sound event.
        if (music == null || music.method_27279().comp_349() == null) return;

        class_3414 event = music.method_27279().comp_349();
		class_2960 id = event.method_14833();
		this.fadeCurrent = new FadeableSoundInstance(id, class_3419.field_15253, 1.0f, false, id.method_12832());
        this.fadeCurrent.fadeIn(ModConfig.get().fadeInDuration);
        this.field_5575.method_1483().method_4873(this.fadeCurrent);
        this.field_5574 = this.fadeCurrent;
        ci.cancel();
    }

    // play fade music
    @Unique private void playFadeMusic(class_5195 type) {
        class_3414 event = type.method_27279().comp_349();
        if (event == null) return;
        class_2960 id = event.method_14833();
        this.fadeCurrent = new FadeableSoundInstance(id, class_3419.field_15253, 1.0f, false, id.method_12832());
        this.fadeCurrent.fadeIn(ModConfig.get().fadeInDuration);
        this.field_5575.method_1483().method_4873(this.fadeCurrent);
        this.field_5574 = this.fadeCurrent;
        // This value lasts only one tick, since tick clamps it to method_27281 each time, and the
        // countdown resumes only after the track ends.
        this.field_5572 = Integer.MAX_VALUE; // Prevent immediate restart
    }

    // additional methods
    @Override
    public boolean isPlayingFade() {
        return fadeCurrent != null && field_5575.method_1483().method_4877(fadeCurrent);
    }

	@Override
    public void stopFadeMusic() {
        if (fadeCurrent != null) {
            // The fade-out is started and then the reference is dropped, so tick no longer calls
            // method_16896 on that instance.
            fadeCurrent.fadeOut(ModConfig.get().fadeOutDuration);
            fadeCurrent = null;
            field_5574 = null;
            class_5195 musicSound = field_5575.method_1544();
            // A fresh delay is drawn between the current type's two bounds; it is skipped when the
            // client has no music type.
            if (musicSound != null) this.field_5572 = class_3532.method_15395(this.field_5571, musicSound.method_27280(), musicSound.method_27281());
        }
    }
}
