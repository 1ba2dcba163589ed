package net.minecraft;

/** Stand-in for the game's EntityType: only its id. */
public record class_1299(class_2960 id) {
    public static class_2960 method_5890(class_1299 type) { return type.id; }
}
