// Minecraft 1.21.1 stand-in.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    /**
     * These blocks are not entered in the block registry here.
     */
    public static final Block AIR = new Block(BlockBehaviour.Properties.of());
    public static final Block CHEST = new ChestBlock(BlockBehaviour.Properties.of());
}
