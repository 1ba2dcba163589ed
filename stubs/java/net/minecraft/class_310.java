package net.minecraft;

/** Stand-in for the game's client (MinecraftClient): what the mod reads of it; the host fills it. */
public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_5195 music;
    private final class_1144 soundManager = new class_1144();
    private final class_1142 musicTracker;

    public class_310() {
        instance = this;
        musicTracker = new class_1142(this);
    }

    public static class_310 method_1551() { return instance; }
    public class_1142 method_1538() { return musicTracker; }
    public class_1144 method_1483() { return soundManager; }
    public class_5195 method_1544() { return music; }
}
