/*
 * Backs a block that can face any of the six directions and owns a WirelessImporterBlockEntity.
 * Placement takes FACING from the clicked face, and both outline and collision shapes are chosen
 * from that value. The south, east and west shapes are built by turning the north shape about the
 * vertical axis. On the server, using the block with an empty hand adds up the stack counts in
 * every slot of the entity and reports the total in chat. Ticking runs only on the server, and
 * removing the block for a different block drops the stored items.
 */
package com.example.examplemod.block;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.blockentity.WirelessImporterBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class WirelessImporterBlock extends BaseEntityBlock {
    /**
     * All six directions are valid, so this block can point up, down or sideways, unlike a
     * horizontal-only facing.
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    /**
     * Stepped stack built up from the floor: a base slab from y 0.0 to 0.1875, then alternating
     * wide and narrow layers, and a thin post that tops out at y 0.84375.
     */
    private static final VoxelShape SHAPE_UP = Shapes.or(
            Shapes.box(0.0625, 0.0, 0.0625, 0.9375, 0.1875, 0.9375),
            Shapes.box(0.203125, 0.15625, 0.203125, 0.796875, 0.28125, 0.796875),
            Shapes.box(0.0625, 0.28125, 0.0625, 0.9375, 0.40625, 0.9375),
            Shapes.box(0.203125, 0.40625, 0.203125, 0.796875, 0.59375, 0.796875),
            Shapes.box(0.525, 0.59375, 0.521875, 0.7125, 0.625, 0.709375),
            Shapes.box(0.571875, 0.625, 0.56875, 0.665625, 0.84375, 0.6625)
    );

    /**
     * The UP shape mirrored vertically, with each y mapped to 1 - y; the base slab from 0.0 to
     * 0.1875 becomes 0.8125 to 1.0.
     */
    private static final VoxelShape SHAPE_DOWN = Shapes.or(
            Shapes.box(0.0625, 0.8125, 0.0625, 0.9375, 1.0, 0.9375),
            Shapes.box(0.203125, 0.71875, 0.203125, 0.796875, 0.84375, 0.796875),
            Shapes.box(0.0625, 0.59375, 0.0625, 0.9375, 0.71875, 0.9375),
            Shapes.box(0.203125, 0.40625, 0.203125, 0.796875, 0.59375, 0.796875),
            Shapes.box(0.525, 0.375, 0.521875, 0.7125, 0.40625, 0.709375),
            Shapes.box(0.571875, 0.15625, 0.56875, 0.665625, 0.375, 0.6625)
    );

    /**
     * The UP shape laid on its side: y becomes 1 - z and z becomes y. The base sits against the
     * south edge (z 0.8125 to 1.0) and the post points north.
     */
    private static final VoxelShape SHAPE_NORTH = Shapes.or(
            Shapes.box(0.0625, 0.0625, 0.8125, 0.9375, 0.9375, 1.0),
            Shapes.box(0.203125, 0.203125, 0.71875, 0.796875, 0.796875, 0.84375),
            Shapes.box(0.0625, 0.0625, 0.59375, 0.9375, 0.9375, 0.71875),
            Shapes.box(0.203125, 0.203125, 0.40625, 0.796875, 0.796875, 0.59375),
            Shapes.box(0.525, 0.521875, 0.375, 0.7125, 0.709375, 0.40625),
            Shapes.box(0.571875, 0.56875, 0.15625, 0.665625, 0.6625, 0.375)
    );

    private static final VoxelShape SHAPE = Shapes.or(
            Shapes.box(0.0625, 0.0, 0.0625, 0.9375, 0.1875, 0.9375),
            Shapes.box(0.203125, 0.15625, 0.203125, 0.796875, 0.28125, 0.796875),
            Shapes.box(0.0625, 0.28125, 0.0625, 0.9375, 0.40625, 0.9375),
            Shapes.box(0.203125, 0.40625, 0.203125, 0.796875, 0.59375, 0.796875),
            Shapes.box(0.525, 0.59375, 0.521875, 0.7125, 0.625, 0.709375),
            Shapes.box(0.571875, 0.625, 0.56875, 0.665625, 0.84375, 0.6625)
    );

    public WirelessImporterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The FACING value set here is only the fallback, because getStateForPlacement replaces it
        // with the clicked face.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here, otherwise setValue(FACING, ...) on this block's states
        // fails because the property is not part of the state definition.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Face the block based on the player's click position (which side they clicked)
        // The clicked face becomes FACING, so a block placed on a floor faces UP and one placed on
        // the south side of a block faces SOUTH.
        return this.defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    /**
     * The switch covers all six Direction constants, so it needs no default. Only the three
     * horizontal shapes are rebuilt on every call.
     */
    private VoxelShape getShapeForFacing(Direction facing) {
        return switch (facing) {
            case UP -> SHAPE_UP;
            case DOWN -> SHAPE_DOWN;
            case NORTH -> SHAPE_NORTH;
            case SOUTH -> rotateShape(SHAPE_NORTH, 2);
            case EAST -> rotateShape(SHAPE_NORTH, 1);
            case WEST -> rotateShape(SHAPE_NORTH, 3);
        };
    }

    /**
     * Each pass maps (x, z) to (1 - z, x), a quarter turn about the block's vertical centre line.
     * For example, the north base at z 0.8125 to 1.0 becomes x 0.0 to 0.1875 after one pass, which
     * puts the base on the west side with the post pointing east.
     */
    private VoxelShape rotateShape(VoxelShape shape, int times) {
        VoxelShape result = shape;
        for (int i = 0; i < times; i++) {
            // The min and max values swap roles because 1 - maxZ is the smaller bound. Reducing
            // from Shapes.empty() with Shapes::or joins the turned boxes back into one shape.
            result = result.toAabbs().stream()
                    .map(aabb -> Shapes.box(
                            1.0 - aabb.maxZ,
                            aabb.minY,
                            aabb.minX,
                            1.0 - aabb.minZ,
                            aabb.maxY,
                            aabb.maxX
                    ))
                    .reduce(Shapes.empty(), Shapes::or);
        }
        return result;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec rebuilds the block from its Properties through the constructor.
        return simpleCodec(WirelessImporterBlock::new);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WirelessImporterBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock would otherwise report an invisible render shape, so MODEL is needed for
        // the block model to draw.
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShapeForFacing(state.getValue(FACING));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision uses the same stepped shape as the outline, so entities can stand on the lower
        // layers instead of a full cube.
        return getShapeForFacing(state.getValue(FACING));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Counting and messaging happen only on the server. The client, or a missing entity, falls
        // through to the return at the end.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof WirelessImporterBlockEntity importerBlockEntity) {
                // Count total items in the importer
                long totalItems = 0;
                // A long total keeps the sum from overflowing when many full slots are added
                // together.
                for (int i = 0; i < importerBlockEntity.getItemHandler().getSlots(); i++) {
                    totalItems += importerBlockEntity.getItemHandler().getStackInSlot(i).getCount();
                }

                // Send info to player
                player.sendSystemMessage(Component.literal("§bWireless Importer §7[§e" + importerBlockEntity.getFriendlyId() + "§7] - Items: §e" + String.format("%,d", totalItems)));
                
                return InteractionResult.CONSUME;
            }
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Clients get no ticker, so serverTick never runs on the client.
        if (level.isClientSide()) return null;
        // createTickerHelper returns null unless blockEntityType matches the registered importer
        // type.
        return createTickerHelper(blockEntityType, ExampleMod.WIRELESS_IMPORTER_BLOCK_ENTITY.get(), WirelessImporterBlockEntity::serverTick);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Items drop only when the block is replaced by a different block. A state change such as
        // a new FACING value on the same block keeps the inventory.
        if (!state.is(newState.getBlock())) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof WirelessImporterBlockEntity importerBlockEntity) {
                importerBlockEntity.dropItems(level, pos);
            }
        }
        // super is called after the drop because it removes the block entity. Calling it first
        // would leave no entity to read the items from.
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
