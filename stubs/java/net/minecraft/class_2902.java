package net.minecraft;

/** Stand-in for the game's Heightmap and its types. */
public class class_2902 {
    public enum class_2903 { field_13202 }
}
