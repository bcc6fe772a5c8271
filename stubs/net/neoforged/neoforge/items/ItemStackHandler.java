// NeoForge 21.1 stand-in.
package net.neoforged.neoforge.items;

import java.util.Arrays;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    protected final ItemStack[] stacks;
    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }
    @Override
    public int getSlots() { return stacks.length; }
    @Override
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = stacks[slot];
        if (stack.isEmpty() || !existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack)) { return stack; }
        // The cap of 64 is fixed here, while NeoForge asks getSlotLimit and getStackLimit and
        // calls onContentsChanged after a change.
        int moved = Math.max(0, Math.min(Math.min(64, stack.getMaxStackSize()) - existing.getCount(), stack.getCount()));
        if (!simulate && moved > 0) { stacks[slot] = stack.copyWithCount(existing.getCount() + moved); }
        return stack.copyWithCount(stack.getCount() - moved);
    }
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks[slot];
        int moved = Math.min(amount, existing.getCount());
        if (moved <= 0) { return ItemStack.EMPTY; }
        if (!simulate) { stacks[slot] = existing.copyWithCount(existing.getCount() - moved); }
        return existing.copyWithCount(moved);
    }
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        ListTag items = new ListTag();
        for (int slot = 0; slot < stacks.length; slot++) {
            if (!stacks[slot].isEmpty()) {
                CompoundTag item = new CompoundTag();
                item.putInt("Slot", slot);
                items.add(stacks[slot].save(registries, item));
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        return tag;
    }
    /**
     * Ignores "Size" and leaves slots the tag does not name as they were, while NeoForge resets
     * the handler to that size first.
     */
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.getCompound(i);
            stacks[item.getInt("Slot")] = ItemStack.parseOptional(registries, item);
        }
    }
}
