package net.minecraft;

/** Stand-in for the game's ResourceType. */
public enum class_3264 { field_14188 }
