// Minecraft 1.21.1 stand-in.
package net.minecraft.core;

public interface HolderLookup {
    /**
     * Empty here; Minecraft's Provider exposes registry lookups.
     */
    interface Provider { }
}
