// Minecraft 1.21.1 stand-in.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.recipes.RecipeProvider;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<RecipeProvider> providers = new ArrayList<>();
    public DataGenerator(Path outputFolder) { packOutput = new PackOutput(outputFolder); }
    public PackOutput getPackOutput() { return packOutput; }
    /**
     * Takes only a RecipeProvider here, where the real bound is any DataProvider.
     */
    public <T extends RecipeProvider> T addProvider(boolean run, T provider) {
        if (run) { providers.add(provider); }
        return provider;
    }
    public void run() throws IOException {
        for (RecipeProvider provider : providers) { provider.run(); }
    }
}
