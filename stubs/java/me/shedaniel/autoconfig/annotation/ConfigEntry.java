package me.shedaniel.autoconfig.annotation;

/** Stand-in for AutoConfig's ConfigEntry annotations. */
public final class ConfigEntry {
    public static final class Gui {
        public @interface Tooltip {}
    }
}
