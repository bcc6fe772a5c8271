// Minecraft 1.21.1 stand-in.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();
    public void put(String key, Tag value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putUUID(String key, UUID value) { values.put(key, value); }
    public boolean contains(String key) { return values.containsKey(key); }
    public String getString(String key) { return values.get(key) instanceof String value ? value : ""; }
    public int getInt(String key) { return values.get(key) instanceof Integer value ? value : 0; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag value ? value : new CompoundTag(); }
    /**
     * Ignores the element type, which the real method checks.
     */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag value ? value : new ListTag(); }
    /**
     * Shallow here, so nested tags stay shared, unlike the real deep copy.
     */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }
    @Override
    public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.values.equals(values); }
    @Override
    public int hashCode() { return values.hashCode(); }
}
