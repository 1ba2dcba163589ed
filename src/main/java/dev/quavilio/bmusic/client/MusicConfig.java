/*
 * Holds one biome's conditional music entry, filled by Gson from JSON, with every condition
 * optional. matchesConditions reads the live client world and player and checks each non-null
 * condition in turn, returning false at the first mismatch and true only if all of them agree. The
 * dimension, biome, mob, mount and boss conditions are case-insensitive substring matches against
 * registry ids.
 */
package dev.quavilio.bmusic.client;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * Configuration class to handle advanced music conditions from JSON
 */
public class MusicConfig {

    private String sound;
    /**
     * A null Boolean means the condition is not checked, while true or false must equal the live
     * state.
     */
    private Boolean night;
    private Boolean day;
    private Boolean rain;
    private Boolean thunder;
    private Integer priority;
    private String dimension;
    private String biome;
    private String biomeTag;
    private Boolean underwater;
    private Boolean underground;
    private Boolean deepUnderground;
    private Boolean highUp;
    private Boolean village;
    private List<String> nearbyMobs;
    private Object riding; // Can be Boolean or String (entity type)
    private Boolean fishing;
    private Boolean dying;
    private List<String> boss;

    public String getSound() { return sound; }
    public Boolean getNight() { return night; }
    public Boolean getDay() { return day; }
    public Boolean getRain() { return rain; }
    public Boolean getThunder() { return thunder; }
    public Integer getPriority() { return priority; }
    public String getDimension() { return dimension; }
    public String getBiome() { return biome; }
    public String getBiomeTag() { return biomeTag; }
    public Boolean getUnderwater() { return underwater; }
    public Boolean getUnderground() { return underground; }
    public Boolean getDeepUnderground() { return deepUnderground; }
    public Boolean getHighUp() { return highUp; }
    public Boolean getVillage() { return village; }
    public List<String> getNearbyMobs() { return nearbyMobs; }
    public Object getRiding() { return riding; }
    public Boolean getFishing() { return fishing; }
    public Boolean getDying() { return dying; }
    public List<String> getBoss() { return boss; }

    /**
     * True when a sound is set and none of the listed conditions are; underwater, underground,
     * deepUnderground, highUp, village, fishing and dying are not among those checked, so an entry
     * using only them still counts as simple.
     */
    public boolean isSimple() {
        return sound != null &&
                night == null && day == null && rain == null && thunder == null &&
                priority == null && dimension == null && biome == null && biomeTag == null &&
                nearbyMobs == null && riding == null && boss == null;
    }

    public boolean matchesConditions(class_310 mc) {
        if (mc.field_1687 == null || mc.field_1724 == null) return false;

        // Time of day conditions
        long timeOfDay = mc.field_1687.method_8532() % 24000L;
        // World time modulo 24000 gives the tick within the day: 14500 is night, while 12000 and
        // 23000 both count as day.
        boolean isNight = timeOfDay >= 13000L && timeOfDay < 23000L;
        boolean isDay = !isNight;

        // The boxed value unboxes for the comparison, so it compares by value; setting both night
        // and day to true can never match.
        if (night != null && night != isNight) return false;
        if (day != null && day != isDay) return false;

        // Weather conditions
        boolean isRaining = mc.field_1687.method_8419();
        boolean isThundering = mc.field_1687.method_8546();

        if (rain != null && rain != isRaining) return false;
        if (thunder != null && thunder != isThundering) return false;

        // Dimension check
        if (dimension != null && !dimension.isEmpty()) {
            // The dimension id must contain the configured text, ignoring case, so "nether"
            // matches minecraft:the_nether; an empty string skips the check.
            String currentDim = mc.field_1687.method_27983().method_29177().toString();
            if (!currentDim.toLowerCase().contains(dimension.toLowerCase())) return false;
        }

        // Biome checks
        class_2338 playerPos = mc.field_1724.method_24515();
        class_6880<class_1959> biomeEntry = mc.field_1687.method_23753(playerPos);
        String biomeId = mc.field_1687.method_30349().method_30530(class_7924.field_41236)
                .method_10221(biomeEntry.comp_349()).toString();

        if (biome != null && !biome.isEmpty()) {
            // Because this is a substring match, "forest" also matches birch_forest and
            // dark_forest.
            if (!biomeId.toLowerCase().contains(biome.toLowerCase())) return false;
        }

        // Environmental conditions
        int seaLevel = mc.field_1687.method_8615();
        int playerY = playerPos.method_10264();
        int surfaceY = mc.field_1687.method_8624(class_2902.class_2903.field_13202, playerPos.method_10263(),
                playerPos.method_10260());

        if (underwater != null) {
            // Counts as underwater if the player is submerged, or if the player is below sea level
            // and the block directly above the player's block position is not air.
            boolean isUnderwater = mc.field_1724.method_5869() ||
                    (playerY < seaLevel && !mc.field_1687.method_8320(playerPos.method_10084()).method_26215());
            if (underwater != isUnderwater) return false;
        }

        if (underground != null) {
            // With the surface at 70 the player must be at Y 64 or lower; at Y 65 the player is
            // not underground.
            boolean isUnderground = playerY < (surfaceY - 5); // 5 blocks below surface
            if (underground != isUnderground) return false;
        }

        if (deepUnderground != null) {
            // With sea level 63 this needs Y below 33, that is 32 or lower.
            boolean isDeepUnderground = playerY < (seaLevel - 30); // 30 blocks below sea level
            if (deepUnderground != isDeepUnderground) return false;
        }

        if (highUp != null) {
            // With sea level 63 this needs Y above 113, that is 114 or more.
            boolean isHighUp = playerY > (seaLevel + 50); // 50 blocks above sea level
            if (highUp != isHighUp) return false;
        }

        // Nearby mobs check
        if (nearbyMobs != null && !nearbyMobs.isEmpty()) {
            boolean hasSpecifiedMobs = false;
            // Searches the player's bounding box grown by 16 blocks on each side for living
            // entities that are not players; one entity whose id contains any configured id is
            // enough.
            List<class_1297> nearbyEntities = mc.field_1687.method_8333(
                    mc.field_1724,
                    mc.field_1724.method_5829().method_1014(16.0),
                    entity -> entity.method_5805() && !(entity instanceof class_1657)
            );

            for (var entity : nearbyEntities) {
                String entityId = class_1299.method_5890(entity.method_5864()).toString();
                for (String mobId : nearbyMobs) {
                    if (entityId.toLowerCase().contains(mobId.toLowerCase())) {
                        hasSpecifiedMobs = true;
                        break;
                    }
                }
                // The inner break only leaves the mob-id loop, so this check ends the entity loop
                // once a match is found.
                if (hasSpecifiedMobs) break;
            }
            if (!hasSpecifiedMobs) return false;
        }

        // Riding/mount check
        if (riding != null) {
            boolean isRiding = mc.field_1724.method_5854() != null;
            // A Boolean requires the riding state to equal it. A String requires riding an entity
            // whose type id contains it, so "horse" matches minecraft:horse and
            // minecraft:skeleton_horse. Any other JSON type applies no check.
            if (riding instanceof Boolean) {
                if ((Boolean) riding != isRiding) return false;
            } else if (riding instanceof String) {
                if (!isRiding) return false;
                String ridingId = class_1299.method_5890(mc.field_1724.method_5854().method_5864()).toString();
                if (!ridingId.toLowerCase().contains(((String) riding).toLowerCase())) return false;
            }
        }

        // Fishing check
        if (fishing != null) {
            boolean isFishing = mc.field_1724.field_7513 != null;
            if (fishing != isFishing) return false;
        }

        // Dying condition (health <= 4 health points)
        if (dying != null) {
            boolean isDying = mc.field_1724.method_6032() <= 4.0f;
            if (dying != isDying) return false;
        }

        // Boss fight detection
        if (boss != null && !boss.isEmpty()) {
            boolean hasSpecifiedBoss = false;
            // Same scan as for nearby mobs, but with a 32-block margin and with players not
            // excluded.
            List<class_1297> nearbyEntities = mc.field_1687.method_8333(
                    mc.field_1724,
                    mc.field_1724.method_5829().method_1014(32.0),
                    entity -> entity.method_5805()
            );

            for (var entity : nearbyEntities) {
                String entityId = class_1299.method_5890(entity.method_5864()).toString();
                for (String bossId : boss) {
                    if (entityId.toLowerCase().contains(bossId.toLowerCase())) {
                        hasSpecifiedBoss = true;
                        break;
                    }
                }
                if (hasSpecifiedBoss) break;
            }
            if (!hasSpecifiedBoss) return false;
        }

        if (village != null) {
            // Treat living villagers nearby as being near a village
            var nearbyVillagers = mc.field_1687.method_8390(
                    class_1646.class,
                    mc.field_1724.method_5829().method_1014(32.0),
                    class_1297::method_5805
            );

            // One living villager in the 32-block box counts as near a village.
            boolean nearVillage = nearbyVillagers.size() > 0;
            if (village != nearVillage) return false;
        }

        // Reached only when no configured condition failed, so an entry with no conditions always
        // matches.
        return true;
    }
}
