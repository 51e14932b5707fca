/*
 * Clay cup of clean water whose gulp count sits in the GULPS_REMAINING data component, defaulting
 * to 2. use checks thirst unless the player is invulnerable. finishUsingItem raises a server
 * player's thirst, then returns one of two things: a fresh clay cup once cupIsSpent reports the
 * cup spent, or a one-item copy holding the reduced count.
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
 * A clay cup of clean water holding a few gulps. When the last gulp is drunk
 * the empty clay cup is returned.
 */
public class CleanWaterCupItem extends Item {

    public static final String GULPS_TOOLTIP_KEY = "item.dkt_vitals.clean_water_cup.gulps";

    public CleanWaterCupItem(Properties properties) {
        super(properties);
    }

    /**
     * A missing component counts as 2 gulps, and stored values go through clampCupGulps, so every
     * reader below sees the same bounded count.
     */
    public static int gulpsRemaining(ItemStack stack) {
        return ThirstTuning.clampCupGulps(stack.getOrDefault(ModDataComponents.GULPS_REMAINING, 2));
    }

    public static ItemStack withGulps(ItemStack cup, int gulps) {
        cup.set(ModDataComponents.GULPS_REMAINING, ThirstTuning.clampCupGulps(gulps));
        return cup;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Invulnerable players may drink regardless of thirst; for everyone else a FAIL result
        // stops the use from starting.
        boolean creativeExemption = player.getAbilities().invulnerable;
        if (!creativeExemption && !ThirstTuning.canDrink(ThirstAccess.peekThirst(player))) {
            return InteractionResult.FAIL;
        }
        return super.use(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The count and the copy are taken before super.finishUsingItem can shrink or replace the
        // stack, so both reflect the cup as it was when drinking began.
        int gulpsLeft = ThirstTuning.cupGulpsAfterOneGulp(gulpsRemaining(stack));
        ItemStack survivor = stack.copyWithCount(1);
        // Thirst changes only for a server-side player; the returned stack is worked out the same
        // way on both sides.
        if (entity instanceof ServerPlayer serverPlayer) {
            ModAttachments.setThirst(serverPlayer, ThirstTuning.afterGulp(ModAttachments.getThirst(serverPlayer), 4));
        }
        ItemStack drunk = super.finishUsingItem(stack, level, entity);
        // With infinite materials the superclass result is returned unchanged, so the count does
        // not drop and no clay cup is swapped in.
        if (entity.hasInfiniteMaterials()) return drunk;

        // Spent, not consumed: the vessel comes back.
        return ThirstTuning.cupIsSpent(gulpsLeft) ? new ItemStack(ModItems.CLAY_CUP) : withGulps(survivor, gulpsLeft);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, lines, flag);
        // The 2 here matches the default in gulpsRemaining and the total passed to gulpsBarWidth.
        lines.accept(Component.translatable(GULPS_TOOLTIP_KEY, gulpsRemaining(stack), 2)
                .withStyle(ChatFormatting.GRAY));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return ThirstTuning.gulpsBarVisible(gulpsRemaining(stack));
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        return ThirstTuning.gulpsBarWidth(gulpsRemaining(stack), 2);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 3972576;
    }
}
