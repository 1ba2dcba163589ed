package net.minecraft;

/** Stand-in for the game's Random. */
public class class_5819 extends java.util.Random {
    public static class_5819 method_43047() { return new class_5819(); }
}
