// Minecraft 1.21.1 stand-in.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipeBuilder {
    private final Item result;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, Item> key = new LinkedHashMap<>();
    private ShapedRecipeBuilder(ItemLike result) { this.result = result.asItem(); }
    /**
     * Drops the category, which the real builder writes into the recipe.
     */
    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) { return new ShapedRecipeBuilder(result); }
    public ShapedRecipeBuilder pattern(String pattern) {
        rows.add(pattern);
        return this;
    }
    public ShapedRecipeBuilder define(Character symbol, ItemLike item) {
        key.put(symbol, item.asItem());
        return this;
    }
    /**
     * Ignores criteria, while the real save throws when none was given.
     */
    public ShapedRecipeBuilder unlockedBy(String name, Criterion<?> criterion) { return this; }
    public void save(RecipeOutput output) { save(output, BuiltInRegistries.ITEM.getKey(result).toString()); }
    /**
     * Skips the real checks that pattern symbols and key entries match.
     */
    public void save(RecipeOutput output, String id) {
        String pattern = rows.stream().map(row -> "\"" + row + "\"").collect(Collectors.joining(","));
        String keys = key.entrySet().stream()
                .map(entry -> "\"" + entry.getKey() + "\":{\"item\":\"" + BuiltInRegistries.ITEM.getKey(entry.getValue()) + "\"}")
                .collect(Collectors.joining(","));
        output.accept(ResourceLocation.parse(id), "{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[" + pattern
                + "],\"key\":{" + keys + "},\"result\":{\"id\":\"" + BuiltInRegistries.ITEM.getKey(result) + "\",\"count\":1}}");
    }
}
