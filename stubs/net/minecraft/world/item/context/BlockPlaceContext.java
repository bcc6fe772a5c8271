// Minecraft 1.21.1 stand-in.
package net.minecraft.world.item.context;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    /**
     * Takes no hand, unlike the real constructors.
     */
    public BlockPlaceContext(Level level, Player player, ItemStack itemStack, BlockHitResult hitResult) { super(level, player, itemStack, hitResult); }
}
