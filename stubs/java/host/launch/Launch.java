/*
 * Adds the mixin configs listed in the single fabric.mod.json metadata, unlike Fabric Loader,
 * which gathers them from every loaded mod; only classes found at Launch's own code location pass
 * through the transformer, and host.launch and net.fabricmc.loader classes always come from the
 * parent loader.
 */
package host.launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;

import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's launcher: applies each mixin config that fabric.mod.json lists with the
 * real Mixin, then starts the stand-in game (host.Game) in a class loader that passes the game's and
 * the mod's class bytes through Mixin's transformer. The launcher and the loader API stay outside it.
 */
public final class Launch {
    static ClassLoader gameLoader;

    public static void main(String[] args) throws Throwable {
        MixinBootstrap.init();
        FabricLoader.getInstance().metadata.getAsJsonArray("mixins").forEach(c -> Mixins.addConfiguration(c.getAsString()));
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();

        URL classes = Launch.class.getProtectionDomain().getCodeSource().getLocation();
        gameLoader = new URLClassLoader(new URL[] {classes}, Launch.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c != null) return c;
                    URL url = name.startsWith("host.launch.") || name.startsWith("net.fabricmc.loader.")
                            ? null : findResource(name.replace('.', '/') + ".class");
                    if (url == null) return super.loadClass(name, resolve);
                    try (InputStream in = url.openStream()) {
                        byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        Thread.currentThread().setContextClassLoader(gameLoader);
        try {
            Class.forName("host.Game", true, gameLoader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
