package me.shedaniel.autoconfig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for AutoConfig's Config annotation: the name is the config file's. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Config {
    String name();
}
