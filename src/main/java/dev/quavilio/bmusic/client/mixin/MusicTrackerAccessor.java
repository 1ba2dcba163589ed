package dev.quavilio.bmusic.client.mixin;

import net.minecraft.class_1113;
import net.minecraft.class_1142;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1142.class)
public interface MusicTrackerAccessor {
    /**
     * Reads the field named current on class_1142 from outside the mixin.
     */
    @Accessor("current")
    class_1113 getCurrentMusic();
}
