package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's Registry: the id of each registered value. */
public class class_2378<T> {
    public final Map<T, class_2960> ids = new HashMap<>();

    public class_2960 method_10221(T value) { return ids.get(value); }
}
