// Minecraft 1.21.1 stand-in.
package net.minecraft.world.level.block;

/**
 * Lacks the real ENTITYBLOCK_ANIMATED value.
 */
public enum RenderShape {
    INVISIBLE, MODEL
}
