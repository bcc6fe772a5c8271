/*
 * Registers the crafting recipes for the mod's importer block, exporter block and linking tool
 * during data generation. The data generator calls buildRecipes with a RecipeOutput, and each
 * shaped builder chain writes one recipe into it. All three recipes unlock once the player holds a
 * nether star.
 */
package com.example.examplemod.datagen;

import com.example.examplemod.ExampleMod;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.conditions.IConditionBuilder;

/**
 * Implements IConditionBuilder so that load conditions can be attached to recipes, although none
 * of the recipes here use one.
 */
public class ModRecipeProvider extends RecipeProvider implements IConditionBuilder {

    /**
     * Passes the pack output and the pending registry lookup to RecipeProvider unchanged.
     */
    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries);
    }

    /**
     * Builds three shaped recipes. The exporter and tool chains call save without an id, so their
     * recipe ids come from the result item's registry name.
     */
    @Override
    protected void buildRecipes(RecipeOutput output) {
        // Each pattern row is three characters, and every letter used must have a matching define.
        // The importer shares its top two rows with the exporter and differs only by a hopper in
        // the bottom centre. It is saved under an explicit id instead of the item-derived default.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ExampleMod.WIRELESS_IMPORTER_BLOCK.get())
                .pattern("EPE")
                .pattern("QNQ")
                .pattern("BHB")
                .define('E', Items.ECHO_SHARD)
                .define('P', Items.ENDER_PEARL)
                .define('Q', Items.QUARTZ_BLOCK)
                .define('N', Items.NETHER_STAR)
                .define('B', Items.BLACKSTONE)
                .define('H', Items.HOPPER)
                .unlockedBy("has_nether_star", has(Items.NETHER_STAR))
                .save(output, "wirelessio:wireless_importer_advanced");

        // Wireless Exporter
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ExampleMod.WIRELESS_EXPORTER_BLOCK.get())
                .pattern("EPE")
                .pattern("QNQ")
                .pattern("BCB")
                .define('E', Items.ECHO_SHARD)  // Obere Ecken
                .define('P', Items.ENDER_PEARL)
                .define('Q', Items.QUARTZ_BLOCK)
                .define('N', Items.NETHER_STAR)
                .define('B', Items.BLACKSTONE)
                .define('C', Items.CHEST)       // Unten mittig
                .unlockedBy("has_nether_star", has(Items.NETHER_STAR))
                .save(output);

        // Wireless Linking Tool
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ExampleMod.WIRELESS_LINKING_TOOL.get())
                .pattern(" R ")
                .pattern(" E ")
                .pattern(" N ")
                .define('R', Items.REDSTONE_BLOCK)
                .define('E', Items.ECHO_SHARD)
                .define('N', Items.NETHER_STAR)
                .unlockedBy("has_nether_star", has(Items.NETHER_STAR))
                .save(output);
    }
}
