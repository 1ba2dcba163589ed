package dev.quavilio.bmusic.client.mixin;

import net.minecraft.class_1113;
import net.minecraft.class_1142;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1142.class)
public interface MusicTrackerAccessor {
    /**
     * Reads the tracker's current music (field_5574 on class_1142) from outside the mixin.
     */
    @Accessor("field_5574")
    class_1113 getCurrentMusic();
}
