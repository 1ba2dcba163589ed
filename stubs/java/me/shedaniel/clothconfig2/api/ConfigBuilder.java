package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Stand-in for Cloth Config's ConfigBuilder: collects categories of entries into a ConfigScreen. */
public class ConfigBuilder {
    private final Map<class_2561, ConfigCategory> categories = new LinkedHashMap<>();
    private class_437 parent;
    private class_2561 title;
    private Runnable savingRunnable = () -> {};

    public static ConfigBuilder create() { return new ConfigBuilder(); }

    public ConfigBuilder setParentScreen(class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    /** Rendering and the confirm dialog are not stood in for. */
    public ConfigBuilder setTransparentBackground(boolean transparent) { return this; }
    public ConfigBuilder setDoesConfirmSave(boolean confirm) { return this; }

    public ConfigEntryBuilder entryBuilder() { return new ConfigEntryBuilder(); }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        return categories.computeIfAbsent(name, ConfigCategory::new);
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    /**
     * With no categories this still builds a screen, where Cloth Config throws.
     */
    public class_437 build() { return new ConfigScreen(parent, title, List.copyOf(categories.values()), savingRunnable); }

    /** The built screen; save does what its save button does. */
    public static class ConfigScreen extends class_437 {
        public final class_437 parent;
        public final class_2561 title;
        public final List<ConfigCategory> categories;
        private final Runnable savingRunnable;

        ConfigScreen(class_437 parent, class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) {
            this.parent = parent;
            this.title = title;
            this.categories = categories;
            this.savingRunnable = savingRunnable;
        }

        public void save() {
            for (ConfigCategory category : categories) category.entries.forEach(AbstractConfigListEntry::save);
            savingRunnable.run();
        }
    }
}
