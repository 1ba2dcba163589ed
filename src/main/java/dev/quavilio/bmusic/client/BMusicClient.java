/*
 * Client entrypoint that builds one shared MusicManager and passes it to a biome handler and a
 * random handler. All three are kept in static fields so other classes reach them through the
 * getters. A resource reload listener reloads both handlers' JSON config on each resource reload,
 * then calls updateConfig on the random handler. At the end of every client tick, once both player
 * and world exist, the biome handler runs first, then the random handler, then the manager steps
 * fades and restarts looping tracks, so the manager acts on any play or stop made earlier in the
 * same tick.
 */
package dev.quavilio.bmusic.client;

import dev.quavilio.bmusic.client.modmenu.ModConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

public class BMusicClient implements ClientModInitializer {
    public static final String MODID = "bmusic";
    private static MusicManager musicManager;
    private static BiomeMusicHandler biomeHandler;
    private static RandomMusicHandler randomHandler;

    @Override
    public void onInitializeClient() {
        ModConfig.init();

        class_310.method_1551();
        musicManager = new MusicManager(MODID);

        biomeHandler = new BiomeMusicHandler(musicManager);
        randomHandler = new RandomMusicHandler(musicManager);

        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(
                new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public class_2960 getFabricId() {
                        return class_2960.method_60655(MODID, "biome_music_loader");
                    }

                    @Override
                    public void method_14491(class_3300 resourceManager) {
                        biomeHandler.loadConfig(resourceManager);
                        randomHandler.loadConfig(resourceManager);
                        randomHandler.updateConfig();
                    }
                }
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null || client.field_1687 == null) return;
            biomeHandler.tick(client);
            randomHandler.tick(client);
            musicManager.tick();
        });
    }

    public static MusicManager getMusicManager() { return musicManager; }
    public static BiomeMusicHandler getBiomeHandler() { return biomeHandler; }
    public static RandomMusicHandler getRandomHandler() { return randomHandler; }
}
