package net.minecraft;

/** Stand-in for the game's MusicSound: sound, min and max delay in ticks, replace current music. */
public record class_5195(class_6880<class_3414> method_27279, int method_27280, int method_27281, boolean method_27282) {}
