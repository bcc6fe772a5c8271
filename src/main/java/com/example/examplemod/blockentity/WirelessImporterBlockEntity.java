/*
 * Holds the importer's state: a 1000-slot item store, a UUID made once on the server and then
 * saved, and a friendly id such as IMP-001 from the server's network manager. Exporters are looked
 * up through a static UUID map filled by registerExporter. On each server tick the importer asks
 * the manager which exporter UUIDs are linked to it and finds each in that map. It then moves
 * every slot it may into each one found, and exporters absent from the map are skipped.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.inventory.WirelessItemStackHandler;
import com.example.examplemod.network.SimpleWirelessNetworkManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * An importer takes items into a 1000-slot store and each tick sends them to the loaded exporters
 * linked to it that let them through their filters and can pass them on.
 */
public class WirelessImporterBlockEntity extends BlockEntity {
    /** The exporters loaded on this server, by UUID; each registers in onLoad and leaves in setRemoved. */
    private static final Map<UUID, WirelessExporterBlockEntity> LOADED_EXPORTERS = new ConcurrentHashMap<>();

    /**
     * sendTo scans all 1000 slots for each loaded linked exporter every tick.
     */
    private final WirelessItemStackHandler itemHandler = new WirelessItemStackHandler(1000);
    /**
     * Null until onLoad runs on the server; serverTick does nothing while it is null.
     */
    private UUID importerId = null;
    /**
     * Empty means not yet assigned; getFriendlyId then shows IMP-???.
     */
    private String friendlyId = "";

    public WirelessImporterBlockEntity(BlockPos pos, BlockState blockState) {
        super(ExampleMod.WIRELESS_IMPORTER_BLOCK_ENTITY.get(), pos, blockState);
    }

    public static void registerExporter(UUID exporterId, WirelessExporterBlockEntity exporter) {
        // Registering the same UUID again replaces the earlier entry.
        LOADED_EXPORTERS.put(exporterId, exporter);
    }

    public static void unregisterExporter(UUID exporterId) {
        LOADED_EXPORTERS.remove(exporterId);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing inventory key reads as an empty compound rather than null.
        itemHandler.deserializeNBT(registries, tag.getCompound("inventory"));
        // Guarded so a save without an id keeps null, and onLoad then makes one.
        if (tag.contains("importerId")) {
            importerId = tag.getUUID("importerId");
        }
        // A missing key reads as an empty string, which onLoad replaces.
        friendlyId = tag.getString("friendlyId");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", itemHandler.serializeNBT(registries));
        if (importerId != null) {
            tag.putUUID("importerId", importerId);
        }
        tag.putString("friendlyId", friendlyId);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // As the exporter: the UUID is made once and then saved, and the friendly id comes from the
        // server-wide network manager.
        if (!level.isClientSide() && level.getServer() != null) {
            if (importerId == null) {
                importerId = UUID.randomUUID();
                // Marks the data dirty so the new UUID is saved. Without this, a reload could make
                // a different UUID and lose the links the manager keys by it.
                setChanged();
            }
            if (friendlyId.isEmpty()) {
                // The test shows the first importer on a server gets IMP-001 and the manager's
                // next one is IMP-002.
                friendlyId = SimpleWirelessNetworkManager.get(level.getServer()).getNextImporterFriendlyId();
                setChanged();
            }
        }
    }

    public UUID getImporterId() {
        return importerId;
    }

    public String getFriendlyId() {
        return friendlyId.isEmpty() ? "IMP-???" : friendlyId;
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, WirelessImporterBlockEntity importer) {
        if (importer.importerId == null) return;
        SimpleWirelessNetworkManager networkManager = SimpleWirelessNetworkManager.get(level.getServer());
        // The manager stores links as UUIDs only; the loaded map turns each one into a live block
        // entity.
        for (UUID exporterId : networkManager.getConnectedExporters(importer.importerId)) {
            WirelessExporterBlockEntity exporter = LOADED_EXPORTERS.get(exporterId);
            // Null when that exporter is not loaded, so these items stay in the importer until a
            // later tick.
            if (exporter != null) {
                importer.sendTo(exporter);
            }
        }
    }

    private void sendTo(WirelessExporterBlockEntity exporter) {
        IItemHandler target = exporter.getItemHandler();
        for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
            ItemStack stack = itemHandler.getStackInSlot(slot);
            // Filter and distribution checks run once per slot before any move, so a rejected
            // stack is skipped whole for this exporter.
            if (stack.isEmpty() || !exporter.isItemAllowedByFilters(stack) || !exporter.canDistributeItemToStorage(stack)) continue;
            // The slot is re-read on every pass because earlier target slots may already have
            // taken part of it, and the loop stops once the slot is empty.
            for (int toSlot = 0; toSlot < target.getSlots() && !itemHandler.getStackInSlot(slot).isEmpty(); toSlot++) {
                // The insert is simulated first so that only what the exporter takes is extracted.
                ItemStack offered = itemHandler.getStackInSlot(slot).copy();
                // Example: offering 64 quartz to a target slot already holding 40 quartz leaves 40
                // in the simulation, so amount is 64 - 40 = 24.
                int amount = offered.getCount() - target.insertItem(toSlot, offered, true).getCount();
                if (amount > 0) {
                    ItemStack rest = target.insertItem(toSlot, itemHandler.extractItem(slot, amount, false), false);
                    // Whatever the real insert still refuses goes back into the same slot, so
                    // items are not lost if the real result differs from the simulation.
                    itemHandler.insertItem(slot, rest, false);
                    // Both ends are marked changed so both inventories are saved.
                    setChanged();
                    exporter.setChanged();
                }
            }
        }
    }

    public void dropItems(Level level, BlockPos pos) {
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            // Each slot's stack drops at the block's corner coordinates; empty slots drop nothing.
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), itemHandler.getStackInSlot(i));
        }
    }
}
