// Minecraft 1.21.1 stand-in.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties { public static final DirectionProperty FACING = DirectionProperty.create("facing"); }
