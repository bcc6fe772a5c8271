// Minecraft 1.21.1 stand-in.
package net.minecraft.data.recipes;

import net.minecraft.resources.ResourceLocation;

/**
 * Takes finished JSON text here, where the real interface takes a recipe object.
 */
public interface RecipeOutput { void accept(ResourceLocation id, String json); }
