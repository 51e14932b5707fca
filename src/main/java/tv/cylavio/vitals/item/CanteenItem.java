/*
 * Canteen item whose gulp count is stored in the GULPS_REMAINING data component, read and clamped
 * by gulpsRemaining and written by withGulps. use lets drinking start only when water is left and
 * thirst allows it, unless the player is invulnerable. finishUsingItem then, for a server player,
 * updates thirst and may adjust the canteen temperature buff from kind and the water's
 * temperature. It hands back a one-item copy holding one gulp fewer. The tooltip and the
 * durability bar read the same clamped count.
 */
package tv.cylavio.vitals.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import tv.cylavio.vitals.temperature.ModTemperatureAttachments;
import tv.cylavio.vitals.temperature.TemperatureTuning;
import tv.cylavio.vitals.thirst.ModAttachments;
import tv.cylavio.vitals.thirst.ThirstAccess;
import tv.cylavio.vitals.thirst.ThirstTuning;

/**
 * A reusable canteen that holds a number of gulps. The temperature buff
 * {@link #finishUsingItem} grants is picked by {@link #kind} together with the
 * temperature of the water inside.
 */
public class CanteenItem extends Item {

    /** Which kind of canteen this is; passed to {@link ThirstTuning#canteenBuffSign}. */
    private final String kind;

    /** The translation key for {@link #appendHoverText}'s "N/M gulps" line. */
    private final String gulpsTooltipKey;

    public CanteenItem(Properties properties, String kind, String gulpsTooltipKey) {
        super(properties);
        this.kind = kind;
        this.gulpsTooltipKey = gulpsTooltipKey;
    }

    /**
     * A stack with no GULPS_REMAINING component counts as 4 gulps, and any stored value passes
     * through clampCanteenGulps, so callers never see an unclamped number.
     */
    public static int gulpsRemaining(ItemStack stack) {
        return ThirstTuning.clampCanteenGulps(stack.getOrDefault(ModDataComponents.GULPS_REMAINING, 4));
    }

    public static ItemStack withGulps(ItemStack canteen, int gulps) {
        canteen.set(ModDataComponents.GULPS_REMAINING, ThirstTuning.clampCanteenGulps(gulps));
        return canteen;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // An empty canteen can't be drunk from.
        if (gulpsRemaining(stack) <= 0) return InteractionResult.FAIL;
        // Players with the invulnerable ability skip the thirst check, but not the empty check
        // above it.
        boolean creativeExemption = player.getAbilities().invulnerable;
        if (!creativeExemption && !ThirstTuning.canDrink(ThirstAccess.peekThirst(player))) {
            return InteractionResult.FAIL;
        }
        return super.use(level, player, hand);
    }

    /**
     * Turns the stack's water temperature into the integer code that ThirstTuning.canteenBuffSign
     * takes; the switch expression must cover every WaterTemperature constant, so a new constant
     * needs a case here.
     */
    private static int waterCodeOf(ItemStack stack) {
        return switch (WaterTemperature.of(stack)) {
            case HOT -> 1;
            case COLD -> 2;
            case NORMAL -> 0;
        };
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The gulp count, the water code and the one-item copy are all taken before
        // super.finishUsingItem runs, since that call can shrink or replace the stack; the copy
        // keeps the stack's other components.
        int gulpsLeft = ThirstTuning.canteenGulpsAfterOneGulp(gulpsRemaining(stack));
        int waterCode = waterCodeOf(stack);
        ItemStack survivor = stack.copyWithCount(1);
        if (entity instanceof ServerPlayer serverPlayer) {
            ModAttachments.setThirst(serverPlayer, ThirstTuning.afterGulp(ModAttachments.getThirst(serverPlayer), 4));

            int sign = ThirstTuning.canteenBuffSign(kind, waterCode);
            if (sign != 0) {
                // Applied even on the gulp that empties the canteen.
                int current = ModTemperatureAttachments.getCanteenBuff(serverPlayer);
                int next = TemperatureTuning.canteenBuffTicks(current, sign);
                ModTemperatureAttachments.setCanteenBuff(serverPlayer, next);
            }
        }
        ItemStack drunk = super.finishUsingItem(stack, level, entity);
        // With infinite materials the superclass result is returned as is, so the canteen loses no
        // gulp.
        if (entity.hasInfiniteMaterials()) return drunk;

        if (!ThirstTuning.canteenKeepsWaterTemperature(gulpsLeft)) {
            // The remaining water can't keep its temperature, so reset it to normal.
            WaterTemperature.NORMAL.stampOn(survivor);
        }
        // The returned stack replaces the held one, so the canteen is emptied rather than used up;
        // the count is clamped again on the way in.
        return withGulps(survivor, gulpsLeft);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, lines, flag);
        // The 4 here matches the default in gulpsRemaining and the total passed to gulpsBarWidth.
        lines.accept(Component.translatable(gulpsTooltipKey, gulpsRemaining(stack), 4).withStyle(ChatFormatting.GRAY));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return ThirstTuning.gulpsBarVisible(gulpsRemaining(stack));
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        return ThirstTuning.gulpsBarWidth(gulpsRemaining(stack), 4);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 3972576;
    }
}
