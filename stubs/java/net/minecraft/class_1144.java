package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game's SoundManager. There is no audio: it keeps what plays and prints each start
 * and stop. A sound that does not loop stops after soundTicks ticks.
 */
public class class_1144 {
    public int soundTicks = 200;
    /** Each playing sound with the ticks it has left. */
    public final Map<class_1113, Integer> playing = new LinkedHashMap<>();

    public void method_4873(class_1113 sound) {
        if (playing.putIfAbsent(sound, soundTicks) == null) System.out.println("[sound] start " + sound.method_4775());
    }

    public boolean method_4877(class_1113 sound) { return playing.containsKey(sound); }

    public void tick() {
        for (Iterator<Map.Entry<class_1113, Integer>> it = playing.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<class_1113, Integer> e = it.next();
            class_1113 sound = e.getKey();
            if (sound instanceof class_1117 tickable) tickable.method_16896();
            e.setValue(e.getValue() - 1);
            boolean looped = sound instanceof class_1109 positioned && positioned.looped;
            if (sound instanceof class_1117 tickable && tickable.method_4793() || !looped && e.getValue() <= 0) {
                it.remove();
                System.out.println("[sound] stop " + sound.method_4775());
            }
        }
    }
}
