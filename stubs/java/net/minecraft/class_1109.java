package net.minecraft;

/** Stand-in for the game's PositionedSoundInstance: id, volume and looping are kept. */
public class class_1109 implements class_1113 {
    private final class_2960 id;
    protected float field_5442;
    public final boolean looped;

    /**
     * Category, pitch, delay, attenuation and position are dropped; the game keeps them.
     */
    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random, boolean looped,
                      int repeatDelay, class_1113.class_1114 attenuation, double x, double y, double z, boolean relative) {
        this.id = id;
        this.field_5442 = volume;
        this.looped = looped;
    }

    public class_2960 method_4775() { return id; }
    public float method_4781() { return field_5442; }
}
