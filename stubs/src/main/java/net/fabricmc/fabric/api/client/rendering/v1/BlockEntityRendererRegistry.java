// Stand-in for Fabric API's BlockEntityRendererRegistry: a renderer per block entity type, and what it extracts and submits for a block entity.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public final class BlockEntityRendererRegistry {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

    private BlockEntityRendererRegistry() {}

    public static <E extends BlockEntity, S extends BlockEntityRenderState> void register(BlockEntityType<? extends E> type, BlockEntityRendererProvider<E, S> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The render state the registered renderer extracts from the block entity, as a frame would; null when its type has no renderer. */
    public static <E extends BlockEntity, S extends BlockEntityRenderState> S extract(E blockEntity) {
        BlockEntityRenderer<E, S> renderer = renderer(blockEntity);
        return renderer == null ? null : extract(renderer, blockEntity);
    }

    /** Extracts, then submits: what the renderer submits for the block entity (in block-local coordinates). */
    public static <E extends BlockEntity, S extends BlockEntityRenderState> SubmitNodeCollector submit(E blockEntity) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        BlockEntityRenderer<E, S> renderer = renderer(blockEntity);
        if (renderer != null) renderer.submit(extract(renderer, blockEntity), new PoseStack(), collector, new CameraRenderState());
        return collector;
    }

    private static <E extends BlockEntity, S extends BlockEntityRenderState> S extract(BlockEntityRenderer<E, S> renderer, E blockEntity) {
        S state = renderer.createRenderState();
        var pos = blockEntity.getBlockPos();
        renderer.extractRenderState(blockEntity, state, 1.0F, new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), null);
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <E extends BlockEntity, S extends BlockEntityRenderState> BlockEntityRenderer<E, S> renderer(E blockEntity) {
        BlockEntityRendererProvider<E, S> provider = (BlockEntityRendererProvider<E, S>) PROVIDERS.get(blockEntity.getType());
        // Makes a fresh renderer per call; the game builds each once on reload.
        return provider == null ? null : provider.create(new BlockEntityRendererProvider.Context(Minecraft.getInstance().font));
    }
}
