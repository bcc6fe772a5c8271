// Minecraft 1.21.1 stand-in.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final int maxStackSize;
    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
    /**
     * Unknown blocks give null here, where the real method falls back to Items.AIR.
     */
    public static Item byBlock(Block block) { return BY_BLOCK.get(block); }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    @Override
    public Item asItem() { return this; }
    public static class Properties {
        private int maxStackSize = 64;
        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
