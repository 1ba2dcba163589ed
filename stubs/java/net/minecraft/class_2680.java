package net.minecraft;

/** Stand-in for the game's BlockState: only whether it is air. */
public record class_2680(boolean method_26215) {}
