package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's entry point type. */
public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
