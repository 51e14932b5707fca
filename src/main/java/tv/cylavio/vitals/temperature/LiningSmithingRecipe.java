/*
 * Smithing-table recipe that lines armour: from a template, a base and an addition it yields a
 * copy of the base with a LINING component of the recipe's type. Both matches and assemble call
 * resultUnits, which passes the base's tier and current lining to
 * TemperatureTuning.smithingResultUnits. A refusal makes matches fail and assemble return an empty
 * stack. display builds the recipe-book view, with LinedResultSlotDisplay for the result. The two
 * codecs read the recipe from data files and send it to clients.
 */
package tv.cylavio.vitals.temperature;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleSmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.level.Level;

import tv.cylavio.vitals.item.ModDataComponents;

/**
 * Smithing-table recipe that adds a lining of {@code lining_type} to the
 * base armour:
 *
 * <pre>
 *   template + base + addition  →  base + LINING = {type, units}
 * </pre>
 *
 * The resulting units come from
 * {@link TemperatureTuning#smithingResultUnits}, given the base's tier and
 * existing lining; the recipe doesn't match when that lookup refuses (-1).
 */
public class LiningSmithingRecipe extends SimpleSmithingRecipe {
    /**
     * Data form: the common recipe fields plus template, base, addition and lining_type keys, all
     * four required.
     */
    public static final MapCodec<LiningSmithingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Recipe.CommonInfo.MAP_CODEC.forGetter(r -> r.commonInfo),
            Ingredient.CODEC.fieldOf("template").forGetter(r -> r.template),
            Ingredient.CODEC.fieldOf("base").forGetter(r -> r.base),
            Ingredient.CODEC.fieldOf("addition").forGetter(r -> r.addition),
            ModDataComponents.LiningType.CODEC.fieldOf("lining_type").forGetter(r -> r.liningType)
    ).apply(i, LiningSmithingRecipe::new));

    /**
     * Network form; the field order must match the constructor's parameters, because composite
     * passes the decoded values to it by position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LiningSmithingRecipe> STREAM_CODEC = StreamCodec.composite(
            Recipe.CommonInfo.STREAM_CODEC, r -> r.commonInfo,
            Ingredient.CONTENTS_STREAM_CODEC, r -> r.template,
            Ingredient.CONTENTS_STREAM_CODEC, r -> r.base,
            Ingredient.CONTENTS_STREAM_CODEC, r -> r.addition,
            ModDataComponents.LiningType.STREAM_CODEC, r -> r.liningType,
            LiningSmithingRecipe::new
    );

    private final Ingredient template;
    private final Ingredient base;
    private final Ingredient addition;
    /**
     * Type of lining this recipe adds, fixed for each recipe instance.
     */
    private final ModDataComponents.LiningType liningType;

    public LiningSmithingRecipe(Recipe.CommonInfo commonInfo, Ingredient template, Ingredient base, Ingredient addition, ModDataComponents.LiningType liningType) {
        super(commonInfo);
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.liningType = liningType;
    }

    @Override public Optional<Ingredient> templateIngredient() { return Optional.of(template); }
    @Override public Ingredient baseIngredient() { return base; }
    @Override public Optional<Ingredient> additionIngredient() { return Optional.of(addition); }
    @Override public RecipeSerializer<? extends SimpleSmithingRecipe> getSerializer() { return ModRecipes.LINING_SMITHING; }

    /**
     * Three slots in template, base, addition order, all present because this recipe always has a
     * template and an addition.
     */
    @Override
    protected PlacementInfo createPlacementInfo() {
        return PlacementInfo.createFromOptionals(List.of(
                Optional.of(template),
                Optional.of(base),
                Optional.of(addition)
        ));
    }

    @Override
    public List<RecipeDisplay> display() {
        SlotDisplay templateDisplay = Ingredient.optionalIngredientToDisplay(templateIngredient());
        SlotDisplay baseDisplay = baseIngredient().display();
        SlotDisplay additionDisplay = Ingredient.optionalIngredientToDisplay(additionIngredient());
        // The result slot shows the base's stacks with a preview lining instead of a fixed item.
        SlotDisplay resultDisplay = new LinedResultSlotDisplay(baseDisplay, liningType);
        return List.of(new SmithingRecipeDisplay(templateDisplay, baseDisplay, additionDisplay, resultDisplay,
                new SlotDisplay.ItemSlotDisplay(Items.SMITHING_TABLE)));
    }

    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        if (!Ingredient.testOptionalIngredient(templateIngredient(), input.template())) return false;
        if (!baseIngredient().test(input.base())) return false;
        if (!Ingredient.testOptionalIngredient(additionIngredient(), input.addition())) return false;
        // Passing the ingredient tests is not enough; if the tuning refuses this base's tier or
        // lining, the recipe does not match and no result is offered.
        return resultUnits(input.base()) != TemperatureTuning.SMITHING_REFUSED;
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        // Checked again here, so a call without a prior successful match still yields an empty
        // stack.
        int units = resultUnits(input.base());
        if (units == TemperatureTuning.SMITHING_REFUSED) return ItemStack.EMPTY;
        // The copy keeps the base's count and other components; setting LINING replaces any lining
        // it already had.
        ItemStack result = input.base().copy();
        result.set(ModDataComponents.LINING, new ModDataComponents.Lining(liningType, units));
        return result;
    }

    /**
     * Reads the tier, the existing lining type name (null when unlined) and the existing units (0
     * when unlined) from the base; e.g. a bare piece is looked up with null and 0, the same inputs
     * the result preview uses.
     */
    private int resultUnits(ItemStack baseStack) {
        String tier = InsulationAccess.armourTierOf(baseStack);
        ModDataComponents.LiningType existingType = InsulationAccess.liningTypeOf(baseStack);
        int existingUnits = InsulationAccess.liningUnitsOf(baseStack);
        return TemperatureTuning.smithingResultUnits(tier,
                existingType != null ? existingType.getSerializedName() : null,
                existingUnits,
                liningType.getSerializedName());
    }
}
