// Stand-in for Minecraft's GameRules: the rules the mod reads, with vanilla's defaults.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final GameRule<Integer> MAX_SNOW_ACCUMULATION_HEIGHT = new GameRule<>("max_snow_accumulation_height", 1);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        // Always the rule's default here.
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }
}
