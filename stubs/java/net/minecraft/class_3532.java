package net.minecraft;

/** Stand-in for the game's MathHelper. */
public final class class_3532 {
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    /** A random int from min to max, both included. */
    public static int method_15395(class_5819 random, int min, int max) {
        return min >= max ? min : min + random.nextInt(max - min + 1);
    }
}
