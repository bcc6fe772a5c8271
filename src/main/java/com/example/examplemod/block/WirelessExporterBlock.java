/*
 * A six-way directional block whose FACING is UP by default and is set to the clicked face on
 * placement. It creates an exporter block entity and gives it a ticker on the server only. When
 * the block is replaced by a different block, the entity drops its items first; a state change of
 * the same block keeps them. The codec rebuilds the block from its properties alone.
 */
package com.example.examplemod.block;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.blockentity.WirelessExporterBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Pushes what its block entity holds into the inventory behind it, opposite FACING.
 */
public class WirelessExporterBlock extends BaseEntityBlock {
    /**
     * The vanilla six-direction FACING property, so DOWN through EAST are all valid.
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public WirelessExporterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // UP by default, so a block set without a placement context, as in
        // WirelessIoExample.placeBlocks, outputs downward.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Setting FACING on a state that lacks the property throws, so it must be added before the
        // constructor's setValue.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // As the importer: the clicked face becomes FACING, so the block clicked on is the output.
        return this.defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(WirelessExporterBlock::new);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WirelessExporterBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as INVISIBLE unless this is overridden, so MODEL is needed for
        // the block to show.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Returning null means the client never ticks this entity; transfers run only on the
        // server.
        if (level.isClientSide()) return null;
        // The helper returns the ticker only when the requested type is the exporter's type, and
        // null otherwise, which keeps the cast to T sound.
        return createTickerHelper(blockEntityType, ExampleMod.WIRELESS_EXPORTER_BLOCK_ENTITY.get(), WirelessExporterBlockEntity::serverTick);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A FACING change of the same block keeps the inventory; only a real replacement drops it.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof WirelessExporterBlockEntity exporter) {
            exporter.dropItems(level, pos);
        }
        // Runs after the drop because it removes the block entity once the block changes, after
        // which getBlockEntity would no longer find the exporter.
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
