package net.minecraft;

/** Stand-in for the game's MusicTracker: its fields; the mod's mixin gives tick and play their work. */
public class class_1142 {
    private final class_310 field_5575;
    private class_1113 field_5574;
    private int field_5572 = 100;
    private final class_5819 field_5571 = class_5819.method_43047();

    public class_1142(class_310 client) { this.field_5575 = client; }

    public void tick() {}

    public void play(class_5195 music) {}
}
