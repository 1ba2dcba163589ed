package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the game's ClientWorld: one biome everywhere, ground up to surfaceY (air from there
 * up), and the entities the host spawns. The host sets its fields.
 */
public class class_638 {
    private final class_5455 registries = new class_5455();
    public class_6880<class_1959> biome;
    public class_5321<class_638> dimension;
    public long time;
    public boolean raining, thundering;
    public int seaLevel, surfaceY;
    public final List<class_1297> entities = new ArrayList<>();

    public class_6880<class_1959> method_23753(class_2338 pos) { return biome; }
    public class_5455 method_30349() { return registries; }
    public long method_8532() { return time; }
    public boolean method_8419() { return raining; }
    public boolean method_8546() { return thundering; }
    public class_5321<class_638> method_27983() { return dimension; }
    public int method_8615() { return seaLevel; }
    /**
     * Ignores the heightmap type and both coordinates.
     */
    public int method_8624(class_2902.class_2903 type, int x, int z) { return surfaceY; }
    public class_2680 method_8320(class_2338 pos) { return new class_2680(pos.method_10264() >= surfaceY); }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return entities.stream().filter(e -> e != except && box.intersects(e.method_5829()) && predicate.test(e)).toList();
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> box.intersects(e.method_5829()) && predicate.test(e)).toList();
    }
}
