/*
 * Leather pouch of clean water whose gulp count sits in the GULPS_REMAINING data component,
 * defaulting to 4 and bounded by clampGulps. use checks thirst unless the player is invulnerable.
 * finishUsingItem raises a server player's thirst, then returns one of two things: a fresh leather
 * pouch once pouchIsSpent reports it spent, or a one-item copy with the reduced count.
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

import tv.cylavio.vitals.thirst.ModAttachments;
import tv.cylavio.vitals.thirst.ThirstAccess;
import tv.cylavio.vitals.thirst.ThirstTuning;

/**
 * A leather pouch of clean water holding a few gulps. When the last gulp is
 * drunk the empty leather pouch is returned.
 */
public class CleanWaterPouchItem extends Item {

    public static final String GULPS_TOOLTIP_KEY = "item.dkt_vitals.clean_water_pouch.gulps";

    public CleanWaterPouchItem(Properties properties) {
        super(properties);
    }

    /**
     * A missing component counts as 4 gulps, and the value is clamped on every read, so the
     * tooltip, the bar and the drink step all agree.
     */
    public static int gulpsRemaining(ItemStack stack) {
        return ThirstTuning.clampGulps(stack.getOrDefault(ModDataComponents.GULPS_REMAINING, 4));
    }

    public static ItemStack withGulps(ItemStack pouch, int gulps) {
        pouch.set(ModDataComponents.GULPS_REMAINING, ThirstTuning.clampGulps(gulps));
        return pouch;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Invulnerable players may drink regardless of thirst; for others a FAIL result stops the
        // use before it starts.
        boolean creativeExemption = player.getAbilities().invulnerable;
        if (!creativeExemption && !ThirstTuning.canDrink(ThirstAccess.peekThirst(player))) {
            return InteractionResult.FAIL;
        }
        return super.use(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Both values are captured before super.finishUsingItem, which can shrink or replace the
        // stack, so they describe the pouch as it was before this gulp.
        int gulpsLeft = ThirstTuning.gulpsAfterOneGulp(gulpsRemaining(stack));
        ItemStack survivor = stack.copyWithCount(1);
        // Only a server player's thirst attachment is updated; the client still runs the stack
        // logic below.
        if (entity instanceof ServerPlayer serverPlayer) {
            ModAttachments.setThirst(serverPlayer, ThirstTuning.afterGulp(ModAttachments.getThirst(serverPlayer), 4));
        }
        ItemStack drunk = super.finishUsingItem(stack, level, entity);
        // Infinite-materials players get the superclass result back, so the pouch keeps its count
        // and is never swapped for an empty one.
        if (entity.hasInfiniteMaterials()) return drunk;

        // Spent, not consumed: the pouch comes back.
        return ThirstTuning.pouchIsSpent(gulpsLeft) ? new ItemStack(ModItems.LEATHER_POUCH) : withGulps(survivor, gulpsLeft);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, lines, flag);
        // The 4 here matches the default in gulpsRemaining and the total passed to gulpsBarWidth.
        lines.accept(Component.translatable(GULPS_TOOLTIP_KEY, gulpsRemaining(stack), 4)
                .withStyle(ChatFormatting.GRAY));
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
