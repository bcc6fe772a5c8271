// Minecraft 1.21.1 stand-in.
package net.minecraft.data.recipes;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeProvider {
    private final PackOutput output;
    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) { this.output = output; }
    protected abstract void buildRecipes(RecipeOutput output);
    /**
     * Returns a blank criterion here, where the real method builds an inventory-changed trigger
     * for the item.
     */
    protected static Criterion<?> has(ItemLike item) { return new Criterion<>(); }
    /**
     * Writes no advancement files, unlike the real provider.
     */
    public void run() throws IOException {
        Map<ResourceLocation, String> recipes = new LinkedHashMap<>();
        buildRecipes(recipes::put);
        for (Map.Entry<ResourceLocation, String> recipe : recipes.entrySet()) {
            Path file = output.getOutputFolder().resolve("data/" + recipe.getKey().getNamespace() + "/recipe/" + recipe.getKey().getPath() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, recipe.getValue());
        }
    }
}
