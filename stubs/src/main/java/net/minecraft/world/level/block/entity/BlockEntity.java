// Stand-in for Minecraft's BlockEntity: per-block state with save/load through ValueOutput/ValueInput and item components.
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;
    private boolean remove;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
        if (!type.isValid(state)) throw new IllegalStateException("Invalid block entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type) + " for " + state);
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        remove = true;
    }

    /**
     * Does nothing here; Minecraft's marks the chunk unsaved and updates comparator output around
     * the block.
     */
    public void setChanged() {
    }

    protected void loadAdditional(ValueInput input) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    public final void loadWithComponents(ValueInput input) {
        // Reads only the subclass data; Minecraft's also loads the block entity's stored
        // components.
        loadAdditional(input);
    }

    public CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        JsonObject json = new JsonObject();
        saveAdditional(new ValueOutput(json));
        return new CompoundTag(json);
    }

    /** The save with the type's id, as written to the world. */
    public JsonObject saveWithFullMetadata() {
        JsonObject json = saveWithoutMetadata(null).json();
        json.addProperty("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type).toString());
        return json;
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return new CompoundTag();
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return null;
    }

    protected void collectImplicitComponents(DataComponentMap.Builder components) {
    }

    protected void applyImplicitComponents(DataComponentGetter components) {
    }

    /** The components an item of this block carries when the block is broken. */
    public final DataComponentMap collectComponents() {
        DataComponentMap.Builder builder = DataComponentMap.builder();
        collectImplicitComponents(builder);
        return builder.build();
    }

    public final void applyComponentsFromItemStack(ItemStack stack) {
        // Minecraft's also keeps the item's other components on the block entity; here only the
        // subclass hook sees them.
        applyImplicitComponents(stack);
    }
}
