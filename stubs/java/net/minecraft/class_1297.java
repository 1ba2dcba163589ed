package net.minecraft;

/** Stand-in for the game's Entity: a type, a position, a 0.6 x 1.8 box, a vehicle. */
public class class_1297 {
    private final class_1299 type;
    public double x, y, z;
    public boolean submerged;
    public class_1297 vehicle;

    public class_1297(class_1299 type, double x, double y, double z) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_1299 method_5864() { return type; }
    /**
     * Always alive here; the game's entity can be removed or die.
     */
    public boolean method_5805() { return true; }
    public boolean method_5869() { return submerged; }
    public class_1297 method_5854() { return vehicle; }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
}
