package tv.cylavio.vitals.season;

/**
 * Per-biome predicate that decides whether winter storms and snow reach a given biome.
 * Desert, the Savanna family, the Badlands family and the Jungle family answer false;
 * every other biome answers true.
 */
public final class WinterBiomes {
    private WinterBiomes() {
    }

    /**
     * Matches exact resource-id strings only; a biome from any other namespace, or an unlisted
     * one, answers true.
     */
    public static boolean stormAndSnowReach(String biomeId) {
        return switch (biomeId) {
            case "minecraft:desert",
                "minecraft:savanna",
                "minecraft:savanna_plateau",
                "minecraft:windswept_savanna",
                "minecraft:badlands",
                "minecraft:eroded_badlands",
                "minecraft:wooded_badlands",
                "minecraft:jungle",
                "minecraft:sparse_jungle",
                "minecraft:bamboo_jungle" -> false;
            default -> true;
        };
    }
}
