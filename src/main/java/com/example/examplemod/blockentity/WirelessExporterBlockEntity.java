package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.block.WirelessExporterBlock;
import com.example.examplemod.inventory.WirelessItemStackHandler;
import com.example.examplemod.network.SimpleWirelessNetworkManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * An exporter holds a 1000-slot store and pushes items into the block behind it, opposite FACING.
 * Blocks with inventories on its other five sides act as filters.
 */
public class WirelessExporterBlockEntity extends BlockEntity implements MenuProvider {
    private final WirelessItemStackHandler itemHandler = new WirelessItemStackHandler(1000);
    /**
     * Stays null until onLoad on the server, so any code that runs before that must allow a
     * missing id; tryExportItems returns early in that case.
     */
    private UUID exporterId = null;
    private String friendlyId = "";
    private String customName = "";
    private int tickCounter = 0;

    public WirelessExporterBlockEntity(BlockPos pos, BlockState blockState) {
        super(ExampleMod.WIRELESS_EXPORTER_BLOCK_ENTITY.get(), pos, blockState);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // An absent "inventory" tag yields an empty compound for the handler, so a newly placed
        // exporter loads with empty slots.
        itemHandler.deserializeNBT(registries, tag.getCompound("inventory"));
        if (tag.contains("exporterId")) {
            exporterId = tag.getUUID("exporterId");
        }
        if (tag.contains("friendlyId")) {
            friendlyId = tag.getString("friendlyId");
        }
        if (tag.contains("customName")) {
            customName = tag.getString("customName");
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", itemHandler.serializeNBT(registries));
        if (exporterId != null) {
            tag.putUUID("exporterId", exporterId);
        }
        // friendlyId is written even when empty, and loadAdditional then reads it back as empty,
        // which onLoad treats as still unassigned.
        tag.putString("friendlyId", friendlyId);
        if (!customName.isEmpty()) {
            tag.putString("customName", customName);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (!level.isClientSide()) {
            if (level.getServer() != null) {
                // The UUID is made once and saved through setChanged, so it stays the same across
                // reloads and the registry key stays stable.
                if (exporterId == null) {
                    // Generate a new unique ID using Java UUID
                    exporterId = UUID.randomUUID();
                    System.out.println("WirelessExporter: Generated new UUID: " + exporterId);
                    setChanged();
                } else {
                    System.out.println("WirelessExporter: Loaded UUID from NBT: " + exporterId);
                }
                
                // Generate friendly ID if we don't have one
                if (friendlyId.isEmpty()) {
                    // Friendly ids come from the server-wide network manager so that each exporter
                    // gets the next id in its sequence.
                    friendlyId = SimpleWirelessNetworkManager.get(level.getServer()).getNextExporterFriendlyId();
                    setChanged();
                }
                
                // Register this exporter with the importer block entity
                WirelessImporterBlockEntity.registerExporter(exporterId, this);
                System.out.println("WirelessExporter: Loaded exporter " + friendlyId + " (" + exporterId + ")");
            }
        }
    }

    public UUID getExporterId() {
        return exporterId;
    }

    public String getFriendlyId() {
        // Callers get a placeholder while no friendly id has been assigned yet.
        return friendlyId.isEmpty() ? "EXP-???" : friendlyId;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // The unregister call is skipped when the id is null, meaning onLoad never registered this
        // exporter.
        if (exporterId != null) {
            WirelessImporterBlockEntity.unregisterExporter(exporterId);
        }
        System.out.println("WirelessExporter: Exporter " + friendlyId + " removed");
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    public void setCustomName(String name) {
        this.customName = name;
        setChanged();
    }

    public Component getDisplayName() {
        return customName.isEmpty() ? Component.translatable("block.wirelessio.wireless_exporter") : Component.literal(customName);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, WirelessExporterBlockEntity blockEntity) {
        blockEntity.tickCounter++;
        // The threshold of 1 means the counter resets and an export runs on every tick.
        if (blockEntity.tickCounter >= 1) { // Run every tick for faster exports
            blockEntity.tickCounter = 0;
            blockEntity.tryExportItems();
        }
    }

    private void tryExportItems() {
        if (level == null || level.isClientSide() || this.exporterId == null) return;

        pushToAdjacentInventories();
    }

    private void pushToAdjacentInventories() {
        // The output side is opposite to FACING; every other side may hold a filter inventory.
        // Items only leave internal storage when allowed by the filters and accepted by the output.

        BlockState blockState = level.getBlockState(worldPosition);
        Direction facing = blockState.getValue(WirelessExporterBlock.FACING);
        
        // Output goes to the side opposite to the facing direction
        Direction outputDirection = facing.getOpposite();
        BlockPos outputPos = worldPosition.relative(outputDirection);
        BlockEntity outputBlockEntity = level.getBlockEntity(outputPos);
        
        if (outputBlockEntity != null) {
            // The side passed is the face of the neighbour that touches this exporter, so sided
            // inventories expose their matching slots.
            IItemHandler outputHandler = level.getCapability(
                Capabilities.ItemHandler.BLOCK,
                outputPos,
                null,
                outputBlockEntity,
                outputDirection.getOpposite()
            );

            if (outputHandler != null) {
                // Try to export items that match filters to the output
                transferItemsWithFilter(itemHandler, outputHandler);
            }
        }
    }
    
    /**
     * Check if a specific item stack can be inserted into the output storage
     */
    public boolean canDistributeItemToStorage(ItemStack itemToCheck) {
        if (itemToCheck.isEmpty()) return false;

        BlockState blockState = level.getBlockState(worldPosition);
        Direction facing = blockState.getValue(WirelessExporterBlock.FACING);
        Direction outputDirection = facing.getOpposite();
        BlockPos outputPos = worldPosition.relative(outputDirection);
        BlockEntity outputBlockEntity = level.getBlockEntity(outputPos);
        
        if (outputBlockEntity != null) {
            IItemHandler outputHandler = level.getCapability(
                Capabilities.ItemHandler.BLOCK,
                outputPos,
                null,
                outputBlockEntity,
                outputDirection.getOpposite()
            );

            if (outputHandler != null) {
                // Check if we can actually fit 1 item to any slot in the output handler
                ItemStack testStack = copyStackWithSize(itemToCheck, 1);
                for (int slot = 0; slot < outputHandler.getSlots(); slot++) {
                    ItemStack remaining = outputHandler.insertItem(slot, testStack, true);
                    if (remaining.getCount() < testStack.getCount()) {
                        return true; // We can insert at least one item
                    }
                }
            }
        }
        
        return false;
    }

    /**
     * Check if an item is allowed to be exported based on filters on other faces
     */
    public boolean isItemAllowedByFilters(ItemStack itemToCheck) {
        if (itemToCheck.isEmpty()) return false;

        // This becomes true as soon as any non-output neighbour exposes an item handler, even an
        // empty one. An empty filter inventory next to the exporter therefore blocks all items.
        boolean hasAnyFilterChest = false;

        BlockState blockState = level.getBlockState(worldPosition);
        Direction facing = blockState.getValue(WirelessExporterBlock.FACING);
        
        // Get the output direction
        Direction outputDirection = facing.getOpposite();
        
        // Check each face (except output) as a potential filter
        for (Direction direction : Direction.values()) {
            if (direction == outputDirection) continue; // Skip output side

            BlockPos filterPos = worldPosition.relative(direction);
            BlockEntity filterBlockEntity = level.getBlockEntity(filterPos);
            
            if (filterBlockEntity != null) {
                IItemHandler filterHandler = level.getCapability(
                    Capabilities.ItemHandler.BLOCK,
                    filterPos,
                    null,
                    filterBlockEntity,
                    direction.getOpposite()
                );

                if (filterHandler != null) {
                    hasAnyFilterChest = true;
                    // This is a filter chest - check if item matches any slot
                    for (int slot = 0; slot < filterHandler.getSlots(); slot++) {
                        ItemStack filterStack = filterHandler.getStackInSlot(slot);
                        // Items must match in both item and components, so items that differ only
                        // in their data do not match.
                        if (!filterStack.isEmpty() && ItemStack.isSameItemSameComponents(itemToCheck, filterStack)) {
                            return true; // Item matches this filter
                        }
                    }
                }
            }
        }

        // If there are no filters, allow everything to be exported.
        // If there are filters, the item must match at least one to be exported.
        return !hasAnyFilterChest;
    }
    
    /**
     * Transfer items from source to destination, respecting filters
     */
    private void transferItemsWithFilter(IItemHandler from, IItemHandler to) {
        // A budget of ten million per tick is far above what 1000 slots can hold, so in practice a
        // tick runs until a full pass moves nothing.
        int totalTransferLimit = 10000000; // Can transfer up to 10M items per tick
        int totalTransferred = 0;
        
        // Passes repeat because one pass can make room or leave remainders that a later pass can
        // move; the loop ends on the first pass with no transfer.
        while (totalTransferred < totalTransferLimit) {
            boolean transferredAny = false;

            for (int fromSlot = 0; fromSlot < from.getSlots() && totalTransferred < totalTransferLimit; fromSlot++) {
                ItemStack stack = from.getStackInSlot(fromSlot);
                // Filters are checked for each non-empty slot on every pass, so every adjacent
                // inventory is scanned again for each slot.
                if (!stack.isEmpty() && isItemAllowedByFilters(stack)) {
                    // Calculate how much we can transfer this tick
                    int remainingTransferBudget = totalTransferLimit - totalTransferred;
                    int maxTransferThisSlot = Math.min(stack.getCount(), remainingTransferBudget);
                    
                    // Try to insert into destination
                    for (int toSlot = 0; toSlot < to.getSlots() && maxTransferThisSlot > 0; toSlot++) {
                        // The insert is simulated first so that only what the target will accept
                        // is extracted from the source.
                        ItemStack remaining = to.insertItem(toSlot, copyStackWithSize(stack, maxTransferThisSlot), true);
                        
                        if (remaining.getCount() < maxTransferThisSlot) {
                            // Something can be inserted
                            int transferAmount = maxTransferThisSlot - remaining.getCount();
                            ItemStack toExtract = from.extractItem(fromSlot, transferAmount, false);

                            if (!toExtract.isEmpty()) {
                                ItemStack actuallyInserted = to.insertItem(toSlot, toExtract, false);
                                // If the real insert takes less than the simulation said it would,
                                // the rest goes back into the same source slot so no items are
                                // lost.
                                if (!actuallyInserted.isEmpty()) {
                                    // Couldn't insert all, put back
                                    from.insertItem(fromSlot, actuallyInserted, false);
                                }

                                int actuallyTransferred = toExtract.getCount() - actuallyInserted.getCount();
                                totalTransferred += actuallyTransferred;
                                maxTransferThisSlot -= actuallyTransferred;
                                transferredAny = true;
                                setChanged();
                            }
                        }
                    }
                }
            }
            
            // If nothing was transferred in this pass, stop trying
            if (!transferredAny) {
                break;
            }
        }
    }

    /**
     * Same as transferItemsWithFilter but with no filter check; nothing in this class calls it.
     */
    private void transferItems(IItemHandler from, IItemHandler to) {
        // Transfer items in a loop until both slots and items are exhausted for this tick
        int totalTransferLimit = 10000000; // Can transfer up to 10M items per tick
        int totalTransferred = 0;
        
        while (totalTransferred < totalTransferLimit) {
            boolean transferredAny = false;

            for (int fromSlot = 0; fromSlot < from.getSlots() && totalTransferred < totalTransferLimit; fromSlot++) {
                ItemStack stack = from.getStackInSlot(fromSlot);
                if (!stack.isEmpty()) {
                    // Calculate how much we can transfer this tick
                    int remainingTransferBudget = totalTransferLimit - totalTransferred;
                    int maxTransferThisSlot = Math.min(stack.getCount(), remainingTransferBudget);
                    
                    // Try to insert into destination
                    for (int toSlot = 0; toSlot < to.getSlots() && maxTransferThisSlot > 0; toSlot++) {
                        ItemStack remaining = to.insertItem(toSlot, copyStackWithSize(stack, maxTransferThisSlot), true);
                        
                        if (remaining.getCount() < maxTransferThisSlot) {
                            // Something can be inserted
                            int transferAmount = maxTransferThisSlot - remaining.getCount();
                            ItemStack toExtract = from.extractItem(fromSlot, transferAmount, false);

                            if (!toExtract.isEmpty()) {
                                ItemStack actuallyInserted = to.insertItem(toSlot, toExtract, false);
                                if (!actuallyInserted.isEmpty()) {
                                    // Couldn't insert all, put back
                                    from.insertItem(fromSlot, actuallyInserted, false);
                                }

                                int actuallyTransferred = toExtract.getCount() - actuallyInserted.getCount();
                                totalTransferred += actuallyTransferred;
                                maxTransferThisSlot -= actuallyTransferred;
                                transferredAny = true;
                                setChanged();
                            }
                        }
                    }
                }
            }
            
            // If nothing was transferred in this pass, stop trying
            if (!transferredAny) {
                break;
            }
        }
    }

    private ItemStack copyStackWithSize(ItemStack stack, int size) {
        // A size of zero or less gives EMPTY rather than a copy with count zero.
        if (size <= 0) return ItemStack.EMPTY;
        ItemStack copy = stack.copy();
        copy.setCount(size);
        return copy;
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // No GUI for exporter
        return null;
    }

    public void dropItems(Level level, BlockPos pos) {
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (!stack.isEmpty()) {
                // Stacks are dropped from the handler's own slots without being removed from them;
                // this runs from onRemove of the block, just before the block entity is gone.
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
            }
        }
    }
}
