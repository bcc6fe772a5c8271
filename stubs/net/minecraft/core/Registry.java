// Minecraft 1.21.1 stand-in.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<String, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        // Repeated ids overwrite here; Minecraft's registry throws on duplicates.
        registry.byId.put(id.toString(), value);
        registry.byValue.put(value, id);
        return value;
    }
    public T get(ResourceLocation id) { return byId.get(id.toString()); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
}
