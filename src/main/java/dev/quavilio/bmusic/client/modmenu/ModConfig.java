/*
 * Holds the mod's client settings, registered with AutoConfig and saved by Jankson under the name
 * bmusic. get returns the holder's live instance, which other code reads on every call, so a
 * change takes effect without a reload. getScreen builds a Cloth Config screen by hand with three
 * categories. Their save consumers write straight into that instance, and the saving runnable then
 * persists it. init must run before get or getScreen, since both look up the registered holder.
 */
package dev.quavilio.bmusic.client.modmenu;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

@Config(name = "bmusic")
@Environment(EnvType.CLIENT)
public class ModConfig implements ConfigData {
	public ModConfig() {}

	/**
	 * The Tooltip annotations serve AutoConfig's generated screen; getScreen sets its own tooltip
	 * keys for each entry.
	 */
	@ConfigEntry.Gui.Tooltip
	public float fadeInDuration = 2.0f;
	@ConfigEntry.Gui.Tooltip
	public float fadeOutDuration = 2.0f;

	@ConfigEntry.Gui.Tooltip
    public boolean randomMusicEnabled = true;

	/**
	 * Both delays are in seconds; RandomMusicHandler multiplies them by 1000 when updateConfig
	 * runs.
	 */
	@ConfigEntry.Gui.Tooltip
	public double minDelay = 60.0;
	@ConfigEntry.Gui.Tooltip
	public double maxDelay = 240.0;

	@ConfigEntry.Gui.Tooltip
	public boolean biomeMusicEnabled = true;
	
	@ConfigEntry.Gui.Tooltip
    public boolean prioritizeBiomeMusic = true;
    @ConfigEntry.Gui.Tooltip
    public boolean fadeOnBiomeExit = false;

	public static void init() {AutoConfig.register(ModConfig.class, JanksonConfigSerializer::new);}
	// instance
	public static ModConfig get() {return AutoConfig.getConfigHolder(ModConfig.class).getConfig();}
	
	public static class_437 getScreen(class_437 parent) {
		// A non-null parent is treated as opening from within the game, and the category
		// backgrounds are then set to null.
		boolean isInGame = (parent != null);
		// Saving runs without a confirmation step.
		ConfigBuilder builder = ConfigBuilder.create()
			.setParentScreen(parent)
			.setTitle(class_2561.method_43471("text.autoconfig.bmusic.title"))
			.setTransparentBackground(true)
			.setDoesConfirmSave(false);
		
		ConfigEntryBuilder entryBuilder = builder.entryBuilder();
		ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43471("text.autoconfig.bmusic.category.general"));
		if (isInGame) {general.setCategoryBackground(null);}
		
		// general category
		general.addEntry(entryBuilder.startFloatField(class_2561.method_43471("text.autoconfig.bmusic.option.fadeInDuration"), get().fadeInDuration)
			.setDefaultValue(2.0f)
			.setTooltip(class_2561.method_43471("text.autoconfig.bmusic.option.fadeInDuration.@Tooltip"))
			.setSaveConsumer(newValue -> get().fadeInDuration = newValue)
			.build());
		
		// Each save consumer calls get() again, so it writes into the registered instance rather
		// than into a captured copy.
		general.addEntry(entryBuilder.startFloatField(class_2561.method_43471("text.autoconfig.bmusic.option.fadeOutDuration"), get().fadeOutDuration)
			.setDefaultValue(2.0f)
			.setTooltip(class_2561.method_43471("text.autoconfig.bmusic.option.fadeOutDuration.@Tooltip"))
			.setSaveConsumer(newValue -> get().fadeOutDuration = newValue)
			.build());
		
		general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("text.autoconfig.bmusic.option.prioritizeBiomeMusic"), get().prioritizeBiomeMusic)
			.setDefaultValue(true)
			.setTooltip(class_2561.method_43471("text.autoconfig.bmusic.option.prioritizeBiomeMusic.@Tooltip"))
			.setSaveConsumer(newValue -> get().prioritizeBiomeMusic = newValue)
			.build());
			
		general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("text.autoconfig.bmusic.option.fadeOnBiomeExit"), get().fadeOnBiomeExit)
			.setDefaultValue(false)
			.setTooltip(class_2561.method_43471("text.autoconfig.bmusic.option.fadeOnBiomeExit.@Tooltip"))
			.setSaveConsumer(newValue -> get().fadeOnBiomeExit = newValue)
			.build());

		// An empty text entry is appended at the end of the category.
		general.addEntry(entryBuilder.startTextDescription(class_2561.method_43473()).build());
	
		// random music category
		ConfigCategory randomMusic = builder.getOrCreateCategory(class_2561.method_43471("text.autoconfig.bmusic.category.randommusic"));
		if (isInGame) {randomMusic.setCategoryBackground(null);}
		randomMusic.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("text.autoconfig.bmusic.option.randomMusicEnabled"), get().randomMusicEnabled)
        .setDefaultValue(true)
        .setTooltip(class_2561.method_43471("text.autoconfig.bmusic.option.randomMusicEnabled.@Tooltip"))
        .setSaveConsumer(newValue -> get().randomMusicEnabled = newValue)
        .build());
		// No bounds are set, so the screen accepts a minDelay larger than maxDelay or a negative
		// value.
		randomMusic.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("text.autoconfig.bmusic.option.minDelay"), get().minDelay)
			.setDefaultValue(60.0)
			.setTooltip(class_2561.method_43471("text.autoconfig.bmusic.option.minDelay.@Tooltip"))
			.setSaveConsumer(newValue -> get().minDelay = newValue)
			.build());
		randomMusic.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("text.autoconfig.bmusic.option.maxDelay"), get().maxDelay)
			.setDefaultValue(240.0)
			.setTooltip(class_2561.method_43471("text.autoconfig.bmusic.option.maxDelay.@Tooltip"))
			.setSaveConsumer(newValue -> get().maxDelay = newValue)
			.build());

		// Biome Music
		ConfigCategory biomeMusic = builder.getOrCreateCategory(class_2561.method_43471("text.autoconfig.bmusic.category.biomemusic"));
		if (isInGame) {biomeMusic.setCategoryBackground(null);}
		biomeMusic.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43471("text.autoconfig.bmusic.option.biomeMusicEnabled"), get().biomeMusicEnabled)
			.setDefaultValue(true)
			.setTooltip(class_2561.method_43471("text.autoconfig.bmusic.option.biomeMusicEnabled.@Tooltip"))
			.setSaveConsumer(newValue -> get().biomeMusicEnabled = newValue)
			.build());
		biomeMusic.addEntry(entryBuilder.startTextDescription(class_2561.method_43473()).build());

		// Values reach disk only here; the save consumers update memory alone.
		builder.setSavingRunnable(() -> {AutoConfig.getConfigHolder(ModConfig.class).save();});
		
		return builder.build();
	}

}
