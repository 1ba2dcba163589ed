package net.minecraft;

/** Stand-in for the game's VillagerEntity. */
public class class_1646 extends class_1297 {
    public class_1646(class_1299 type, double x, double y, double z) { super(type, x, y, z); }
}
