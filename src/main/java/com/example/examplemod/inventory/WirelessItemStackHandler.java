package com.example.examplemod.inventory;

import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The item store of the importer and the exporter.
 */
public class WirelessItemStackHandler extends ItemStackHandler {
    /**
     * The slot count is fixed at construction; the importer passes 1000.
     */
    public WirelessItemStackHandler(int size) {
        super(size);
    }
}
