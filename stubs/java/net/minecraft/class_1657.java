package net.minecraft;

/** Stand-in for the game's PlayerEntity: health and fishing hook. */
public class class_1657 extends class_1297 {
    public class_1297 field_7513;
    public float health = 20.0f;

    public class_1657(double x, double y, double z) {
        super(new class_1299(class_2960.method_60655("minecraft", "player")), x, y, z);
    }

    public float method_6032() { return health; }
}
