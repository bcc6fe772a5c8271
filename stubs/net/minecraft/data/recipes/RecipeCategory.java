// Minecraft 1.21.1 stand-in.
package net.minecraft.data.recipes;

/**
 * Holds only two of the real enum's categories.
 */
public enum RecipeCategory {
    MISC, TOOLS
}
