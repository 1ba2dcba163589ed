/*
 * Gives Mod Menu a factory that builds the settings screen through ModConfig.getScreen, passing
 * the parent screen along.
 */
package dev.quavilio.bmusic.client.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {return ModConfig::getScreen;}
}
