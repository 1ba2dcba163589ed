package net.minecraft;

/** Stand-in for the game's Text: a translation key, empty for empty text. */
public record class_2561(String key) {
    public static class_2561 method_43471(String key) { return new class_2561(key); }
    public static class_2561 method_43473() { return new class_2561(""); }
}
