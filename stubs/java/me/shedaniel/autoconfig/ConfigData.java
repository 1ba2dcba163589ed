package me.shedaniel.autoconfig;

/** Stand-in for AutoConfig's ConfigData. */
public interface ConfigData {}
