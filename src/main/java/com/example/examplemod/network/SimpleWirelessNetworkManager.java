/*
 * Keeps a world-wide, persistent map from importer UUIDs to sets of exporter UUIDs, plus two
 * counters that hand out sequential labels such as IMP-001 and EXP-001. Callers obtain the single
 * instance through get, which either creates it empty or rebuilds it from NBT via load. Every
 * mutating method calls setDirty so the game writes the state through save on its next save pass.
 * None of the methods here leaves an importer mapped to an empty set: removal drops the key, and
 * both load and save skip empty sets.
 */
package com.example.examplemod.network;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Einfacher Netzwerk-Manager mit 1:N Zuordnung.
 * Jeder Importer kann mit mehreren Exportern verbunden sein.
 */
public class SimpleWirelessNetworkManager extends SavedData {

    /**
     * Name under which the data storage files this state; a different name would make existing
     * worlds start with an empty network.
     */
    private static final String DATA_NAME = "simple_wireless_network";

    // Verbindungen: Importer-UUID -> Set von Exporter-UUIDs
    private final Map<UUID, Set<UUID>> connections = new ConcurrentHashMap<>();

    // Counter für friendly names
    private int nextImporterId = 1;
    /**
     * Both counters hold the next number to hand out, and they are saved so that labels keep
     * counting up across restarts.
     */
    private int nextExporterId = 1;

    /**
     * Used both for a fresh world through the factory and by load, which fills in the fields
     * afterwards.
     */
    public SimpleWirelessNetworkManager() {
        System.out.println("SimpleWirelessNetworkManager: New instance created");
    }

    /**
     * Always uses the overworld's storage, so every dimension shares one instance; computeIfAbsent
     * returns the cached instance, reads stored data through load, or constructs a new empty one.
     */
    public static SimpleWirelessNetworkManager get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        SimpleWirelessNetworkManager::new,
                        SimpleWirelessNetworkManager::load
                ),
                DATA_NAME
        );
    }

    public static SimpleWirelessNetworkManager load(CompoundTag nbt, HolderLookup.Provider registries) {
        SimpleWirelessNetworkManager data = new SimpleWirelessNetworkManager();

        // Without a connections key the map simply stays empty.
        if (nbt.contains("connections")) {
            // Entries of any type other than compound are not returned.
            ListTag connectionsTag = nbt.getList("connections", Tag.TAG_COMPOUND);

            System.out.println("SimpleWirelessNetworkManager: Loading " + connectionsTag.size() + " connections");

            for (int i = 0; i < connectionsTag.size(); i++) {
                CompoundTag connectionTag = connectionsTag.getCompound(i);
                // Reads back the value written by putUUID in save.
                UUID importerId = connectionTag.getUUID("importer");

                // One four-int array per exporter UUID.
                ListTag exportersTag = connectionTag.getList("exporters", Tag.TAG_INT_ARRAY);
                Set<UUID> exporterSet = new HashSet<>();

                // Arrays whose length is not exactly four are skipped silently.
                for (int j = 0; j < exportersTag.size(); j++) {
                    int[] exporterUuidArray = exportersTag.getIntArray(j);
                    if (exporterUuidArray.length == 4) {
                        // UUID aus 4 Integers wiederherstellen
                        long mostSig = ((long) exporterUuidArray[0] << 32) | (exporterUuidArray[1] & 0xFFFFFFFFL);
                        // The mask stops sign extension: the ints 1 and -1 give
                        // 0x00000001FFFFFFFF, whereas an unmasked -1 would set all 64 bits and
                        // erase the high half.
                        long leastSig = ((long) exporterUuidArray[2] << 32) | (exporterUuidArray[3] & 0xFFFFFFFFL);
                        exporterSet.add(new UUID(mostSig, leastSig));
                    }
                }

                // An importer whose exporter arrays were all malformed is not restored at all.
                if (!exporterSet.isEmpty()) {
                    data.connections.put(importerId, exporterSet);
                    System.out.println("SimpleWirelessNetworkManager: Loaded connection for importer " + importerId + " with " + exporterSet.size() + " exporters");
                }
            }
        }

        // getInt yields 0 for a missing key, which the fallback below turns into 1, so data
        // lacking counters starts at 001.
        data.nextImporterId = nbt.getInt("nextImporterId");
        data.nextExporterId = nbt.getInt("nextExporterId");

        // Fallback falls Werte 0 sind
        if (data.nextImporterId == 0) data.nextImporterId = 1;
        if (data.nextExporterId == 0) data.nextExporterId = 1;

        System.out.println("SimpleWirelessNetworkManager: Loaded " + data.connections.size() + " importer connections");

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider registries) {
        ListTag connectionsTag = new ListTag();

        for (Map.Entry<UUID, Set<UUID>> entry : connections.entrySet()) {
            UUID importerId = entry.getKey();
            Set<UUID> exporters = entry.getValue();

            // Skipping empty sets keeps stored data consistent with load, which would drop them
            // anyway.
            if (!exporters.isEmpty()) { // Nur speichern wenn Exporter vorhanden
                CompoundTag connectionTag = new CompoundTag();
                connectionTag.putUUID("importer", importerId);

                ListTag exportersTag = new ListTag();
                for (UUID exporterId : exporters) {
                    // UUID in 4 Integers aufteilen
                    long mostSig = exporterId.getMostSignificantBits();
                    long leastSig = exporterId.getLeastSignificantBits();
                    // The arithmetic shift followed by the int cast keeps exactly the upper or
                    // lower 32 bits, which is the inverse of the recombination in load.
                    int[] uuidArray = new int[] {
                            (int)(mostSig >> 32),
                            (int)mostSig,
                            (int)(leastSig >> 32),
                            (int)leastSig
                    };
                    exportersTag.add(new IntArrayTag(uuidArray));
                }
                connectionTag.put("exporters", exportersTag);
                connectionsTag.add(connectionTag);
            }
        }

        // The counters are written even when there are no connections, so label numbering survives
        // losing every link.
        nbt.put("connections", connectionsTag);
        nbt.putInt("nextImporterId", nextImporterId);
        nbt.putInt("nextExporterId", nextExporterId);

        // Counts importers, not individual exporter links.
        System.out.println("SimpleWirelessNetworkManager: Saved " + connections.size() + " importer connections");

        return nbt;
    }

    /**
     * Fügt eine neue Verbindung hinzu (1:N Zuordnung)
     */
    public void addConnection(UUID importerId, UUID exporterId) {
        // Adding an existing pair leaves the set unchanged but still marks the data dirty.
        connections.computeIfAbsent(importerId, k -> new HashSet<>()).add(exporterId);
        setDirty();
        System.out.println("SimpleWirelessNetworkManager: Added connection " + importerId + " -> " + exporterId);
        System.out.println("SimpleWirelessNetworkManager: Total connections: " + getTotalConnectionCount());
    }

    /**
     * Entfernt eine Verbindung
     */
    public void removeConnection(UUID importerId, UUID exporterId) {
        // An unknown importer does nothing and does not mark dirty; a known importer is marked
        // dirty even if the exporter was not linked.
        Set<UUID> exporters = connections.get(importerId);
        if (exporters != null) {
            exporters.remove(exporterId);
            // Dropping the empty set keeps the rule that every stored importer has at least one
            // exporter.
            if (exporters.isEmpty()) {
                connections.remove(importerId);
            }
            setDirty();
            System.out.println("SimpleWirelessNetworkManager: Removed connection " + importerId + " -> " + exporterId);
        }
    }

    /**
     * Gibt alle Exporter zurück, die mit einem Importer verbunden sind
     */
    public Set<UUID> getConnectedExporters(UUID importerId) {
        // Returns the set held in the map itself rather than a copy, or the shared immutable empty
        // set for an unknown importer.
        return connections.getOrDefault(importerId, Collections.emptySet());
    }

    /**
     * Überprüft, ob zwei Geräte verbunden sind
     */
    public boolean hasConnection(UUID importerId, UUID exporterId) {
        Set<UUID> exporters = connections.get(importerId);
        return exporters != null && exporters.contains(exporterId);
    }

    /**
     * Generiert nächste IMP-ID
     */
    public String getNextImporterFriendlyId() {
        // %03d pads to at least three digits, so 7 becomes IMP-007 while 1234 stays IMP-1234;
        // every call uses up a number whether or not the label is kept.
        String id = "IMP-" + String.format("%03d", nextImporterId);
        nextImporterId++;
        setDirty();
        return id;
    }

    /**
     * Generiert nächste EXP-ID
     */
    public String getNextExporterFriendlyId() {
        String id = "EXP-" + String.format("%03d", nextExporterId);
        nextExporterId++;
        setDirty();
        return id;
    }

    /**
     * Gibt die Gesamtanzahl der Verbindungen zurück
     */
    public int getTotalConnectionCount() {
        // Sums the set sizes; an importer with 2 exporters and another with 3 give 5.
        return connections.values().stream().mapToInt(Set::size).sum();
    }

    /**
     * Debug: Zeigt alle Verbindungen
     */
    public void printConnections() {
        // Prints only per-importer counts, not the exporter UUIDs themselves.
        System.out.println("SimpleWirelessNetworkManager: Current connections:");
        for (Map.Entry<UUID, Set<UUID>> entry : connections.entrySet()) {
            System.out.println("  Importer " + entry.getKey() + " -> " + entry.getValue().size() + " exporters");
        }
        System.out.println("  Total: " + getTotalConnectionCount() + " connections");
    }
}
