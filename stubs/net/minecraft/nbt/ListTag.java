// Minecraft 1.21.1 stand-in.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();
    public boolean add(Tag tag) { return list.add(tag); }
    public int size() { return list.size(); }
    /**
     * A bad index throws here, where the real method returns an empty tag.
     */
    public CompoundTag getCompound(int index) { return list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    public int[] getIntArray(int index) { return list.get(index) instanceof IntArrayTag tag ? tag.getAsIntArray() : new int[0]; }
}
