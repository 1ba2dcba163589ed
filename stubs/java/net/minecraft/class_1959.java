package net.minecraft;

/** Stand-in for the game's Biome; its id comes from the biome registry. */
public class class_1959 {}
