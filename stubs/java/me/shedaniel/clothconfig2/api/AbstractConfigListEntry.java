package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

/**
 * Stand-in for Cloth Config's list entry: a field holding a value, or a text without one (no parser).
 * A text its field cannot take is refused, and the value stays.
 */
public class AbstractConfigListEntry<T> {
    public final class_2561 label;
    public final class_2561 tooltip;
    public final T defaultValue;
    public T value;
    private final Function<String, T> parser;
    private final Consumer<T> saveConsumer;

    public AbstractConfigListEntry(class_2561 label, T value, T defaultValue, class_2561 tooltip,
                                   Function<String, T> parser, Consumer<T> saveConsumer) {
        this.label = label;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.parser = parser;
        this.saveConsumer = saveConsumer;
    }

    public boolean hasValue() { return parser != null; }

    /** Throws IllegalArgumentException for a text the field refuses. */
    public void set(String text) {
        if (parser == null) throw new IllegalArgumentException("this entry has no value");
        value = parser.apply(text);
    }

    void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }
}
