// Minecraft 1.21.1 stand-in.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements BlockGetter {
    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<ItemEntity> entities = new ArrayList<>();
    /**
     * Always false here, where the real flag is set per world.
     */
    public boolean isClientSide() { return false; }
    public MinecraftServer getServer() { return null; }
    @Override
    public BlockState getBlockState(BlockPos pos) { return blockStates.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * Always returns true and skips neighbor updates, while the real method returns false when
     * nothing changes.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockState oldState = getBlockState(pos);
        blockStates.put(pos, state);
        oldState.getBlock().onRemove(oldState, this, pos, state, false);
        if (state.getBlock() instanceof EntityBlock block && getBlockEntity(pos) == null) { setBlockEntity(block.newBlockEntity(pos, state)); }
        return true;
    }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()); }
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) { old.setRemoved(); }
        blockEntity.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.remove(pos);
        if (blockEntity != null) { blockEntity.setRemoved(); }
    }
    public boolean addFreshEntity(ItemEntity entity) { return entities.add(entity); }
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) { return capability.getCapability(this, pos, state, blockEntity, context); }
}
