// Stand-in for Minecraft's Items: the vanilla items the mod names, and those its jobs are played with.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item ICE = block(Blocks.ICE);
    public static final Item PACKED_ICE = block(Blocks.PACKED_ICE);
    public static final Item SNOW_BLOCK = block(Blocks.SNOW_BLOCK);
    public static final Item WHITE_WOOL = block(Blocks.WHITE_WOOL);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item PUMPKIN = block(Blocks.PUMPKIN);
    /**
     * Moss block and smithing table are plain items here, so their names use the "item." prefix;
     * in Minecraft they are block items that place blocks.
     */
    public static final Item MOSS_BLOCK = item("moss_block", new Item.Properties());
    public static final Item SMITHING_TABLE = item("smithing_table", new Item.Properties());
    public static final Item BUCKET = item("bucket", new Item.Properties().stacksTo(16));
    public static final Item WATER_BUCKET = item("water_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item LAVA_BUCKET = item("lava_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item GLASS_BOTTLE = item("glass_bottle", new Item.Properties());
    /**
     * A plain item here, so drinking leaves no glass bottle and the stack holds no empty potion
     * contents, unlike Minecraft's potion.
     */
    public static final Item POTION = item("potion", new Item.Properties().stacksTo(1).component(DataComponents.CONSUMABLE, Consumables.DEFAULT_DRINK));
    /**
     * Neither food nor drink here and without a glass bottle remainder, unlike Minecraft's honey
     * bottle.
     */
    public static final Item HONEY_BOTTLE = item("honey_bottle", new Item.Properties().stacksTo(16));
    public static final Item SNOWBALL = item("snowball", new Item.Properties().stacksTo(16));
    public static final Item SHEARS = item("shears", new Item.Properties().stacksTo(1).component(DataComponents.MAX_DAMAGE, 238));
    public static final Item STRING = item("string", new Item.Properties());
    public static final Item COAL = item("coal", new Item.Properties());
    public static final Item BREAD = food("bread", 5, 0.6F);
    public static final Item APPLE = food("apple", 4, 0.3F);
    public static final Item LEATHER_CHESTPLATE = item("leather_chestplate", new Item.Properties().stacksTo(1));
    public static final Item IRON_CHESTPLATE = item("iron_chestplate", new Item.Properties().stacksTo(1));
    public static final Item IRON_PICKAXE = item("iron_pickaxe", new Item.Properties().stacksTo(1));

    private Items() {}

    private static Item block(Block block) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, BuiltInRegistries.BLOCK.getKey(block));
        return Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(key).useBlockDescriptionPrefix()));
    }

    private static Item food(String path, int nutrition, float saturation) {
        return item(path, new Item.Properties().component(DataComponents.FOOD, new FoodProperties(nutrition, saturation))
                .component(DataComponents.CONSUMABLE, Consumables.DEFAULT_FOOD));
    }

    private static Item item(String path, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
    }
}
