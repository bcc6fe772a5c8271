/*
 * Tests the mod end to end with the same helpers as WirelessIoExample. Each test gets a new server
 * level, a player whose system messages are collected, and a new tool; the mod and its bus start
 * once for the class. The cases cover importer-to-chest transfer through a linked exporter and
 * exporter filters, along with linking, unlinking and the chat lines they send. They also check
 * the importer's right-click line, its placement facing and base plate, drops on breaking but not
 * turning, save and load of block entities and the network, and the generated recipe JSON.
 */
package com.example.examplemod;

import static com.example.examplemod.example.WirelessIoExample.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.block.WirelessImporterBlock;
import com.example.examplemod.blockentity.WirelessExporterBlockEntity;
import com.example.examplemod.blockentity.WirelessImporterBlockEntity;
import com.example.examplemod.network.SimpleWirelessNetworkManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WirelessIoTest {
    /**
     * Static, so the registers and listeners are attached to one bus per class. JUnit builds the
     * instance fields below again for each test.
     */
    static final IEventBus MOD_BUS = startMod();
    final ServerLevel level = new MinecraftServer().overworld();
    final List<String> chat = new ArrayList<>();
    /**
     * Records the text of each system message so tests can compare exact chat lines, including the
     * § colour codes.
     */
    final ServerPlayer player = new ServerPlayer() {
        @Override
        public void sendSystemMessage(Component message) {
            chat.add(message.getString());
        }
    };
    final ItemStack tool = new ItemStack(ExampleMod.WIRELESS_LINKING_TOOL.get());
    WirelessImporterBlockEntity importer;
    WirelessExporterBlockEntity exporter;

    /** A chest, an exporter facing up on it, and an importer holding 80 items, which the tool picks. */
    void placeAndPick() {
        placeBlocks(level);
        importer = (WirelessImporterBlockEntity) level.getBlockEntity(IMPORTER_POS);
        exporter = (WirelessExporterBlockEntity) level.getBlockEntity(EXPORTER_POS);
        fill(handler(level, IMPORTER_POS));
        // Only picks the importer; each test that wants a link then uses the tool on the exporter
        // itself.
        use(tool, level, player, IMPORTER_POS);
    }

    static int count(IItemHandler handler) {
        // Only slots 0 and 1 are summed, the two slots fill uses.
        return handler.getStackInSlot(0).getCount() + handler.getStackInSlot(1).getCount();
    }

    @Test
    void itemsPutIntoAnImporterReachTheChestBehindItsLinkedExporter() {
        placeAndPick();
        use(tool, level, player, EXPORTER_POS);
        level.tick(() -> true);
        // Two ticks are enough for all 80 items to leave the importer and reach the chest.
        level.tick(() -> true);
        assertEquals(0, count(handler(level, IMPORTER_POS)));
        assertEquals(80, count(handler(level, CHEST_POS)));
    }

    @Test
    void exporterFiltersLetOnlyMatchingItemsOutAndAnEmptyFilterStopsAll() {
        placeAndPick();
        // Items go straight into the exporter and no link is made, so only the exporter's push is
        // tested.
        fill(exporter.getItemHandler());
        level.setBlockAndUpdate(EXPORTER_POS.relative(Direction.EAST), Blocks.CHEST.defaultBlockState());
        IItemHandler filter = handler(level, EXPORTER_POS.relative(Direction.EAST));
        // The chest east of the exporter acts as its filter. One pearl there lets the 16 pearls
        // out into the chest below while the 64 quartz stay.
        filter.insertItem(0, new ItemStack(Items.ENDER_PEARL), false);
        level.tick(() -> true);
        assertEquals(16, count(handler(level, CHEST_POS)));
        assertEquals(64, count(exporter.getItemHandler()));
        filter.extractItem(0, 1, false);
        // Slot 1 still holds 64 quartz, a full stack, so fill only adds the 16 pearls: 16 + 64 =
        // 80. The now-empty filter lets none of them out.
        fill(exporter.getItemHandler());
        level.tick(() -> true);
        assertEquals(80, count(exporter.getItemHandler()));
    }

    @Test
    void linkingToolLinksAndUnlinksAndNeedsAnImporterFirst() {
        placeAndPick();
        // A new tool that has picked nothing: the use adds no link and sends the "No importer
        // selected" line.
        use(new ItemStack(ExampleMod.WIRELESS_LINKING_TOOL.get()), level, player, EXPORTER_POS);
        SimpleWirelessNetworkManager network = SimpleWirelessNetworkManager.get(level.getServer());
        assertEquals(0, network.getTotalConnectionCount());
        use(tool, level, player, EXPORTER_POS);
        assertTrue(network.hasConnection(importer.getImporterId(), exporter.getExporterId()));
        use(tool, level, player, EXPORTER_POS);
        assertEquals(0, network.getTotalConnectionCount());
        // The names are 001 because each test builds its own MinecraftServer, and the test expects
        // numbering to start there.
        assertEquals(List.of("§bLinking Tool §7- Importer §eIMP-001 §7selected",
                "§cNo importer selected: sneak and use the tool on an importer first",
                "§bLinked §eIMP-001 §7-> §eEXP-001", "§bUnlinked §eIMP-001 §7-> §eEXP-001"), chat);
    }

    @Test
    void importerRightClickTellsItsIdAndItemCount() {
        placeAndPick();
        chat.clear();
        level.getBlockState(IMPORTER_POS).useWithoutItem(level, player, hit(IMPORTER_POS));
        // 80 is the 16 pearls and 64 quartz that placeAndPick put in.
        assertEquals(List.of("§bWireless Importer §7[§eIMP-001§7] - Items: §e80"), chat);
    }

    @Test
    void importerFacesTheClickedFaceAndRestsItsBaseOnTheBlockClicked() {
        // In sixteenths, per facing DOWN, UP, NORTH, SOUTH, WEST, EAST: the base plate's box.
        double[][] plates = {{1, 13, 1, 15, 16, 15}, {1, 0, 1, 15, 3, 15}, {1, 1, 13, 15, 15, 16},
                {1, 1, 0, 15, 15, 3}, {13, 1, 1, 16, 15, 15}, {0, 1, 1, 3, 15, 15}};
        // For each clicked face, FACING must equal that face, and the first box of both the
        // outline and the collision shape must be the base plate toward the clicked block. For
        // example, UP puts the plate at y 0 to 3 sixteenths, resting on the block below.
        for (Direction face : Direction.values()) {
            var state = ExampleMod.WIRELESS_IMPORTER_BLOCK.get().getStateForPlacement(
                    new BlockPlaceContext(level, player, tool, new BlockHitResult(face, IMPORTER_POS)));
            assertEquals(face, state.getValue(WirelessImporterBlock.FACING));
            for (var shape : List.of(state.getShape(level, IMPORTER_POS), state.getCollisionShape(level, IMPORTER_POS))) {
                var box = shape.toAabbs().get(0);
                assertArrayEquals(plates[face.ordinal()], new double[] {box.minX * 16, box.minY * 16, box.minZ * 16, box.maxX * 16, box.maxY * 16, box.maxZ * 16});
            }
        }
    }

    @Test
    void breakingDropsWhatABlockHoldsAndTurningItKeepsIt() {
        placeAndPick();
        fill(exporter.getItemHandler());
        // Changing only FACING keeps the same block, so nothing drops and all 80 items stay.
        level.setBlockAndUpdate(IMPORTER_POS, level.getBlockState(IMPORTER_POS).setValue(WirelessImporterBlock.FACING, Direction.NORTH));
        assertEquals(80, count(handler(level, IMPORTER_POS)));
        level.removeBlock(IMPORTER_POS, false);
        // Removing both blocks drops 80 items from the importer and 80 from the exporter, 160 in
        // all.
        level.removeBlock(EXPORTER_POS, false);
        int dropped = 0;
        for (var entity : level.getAllEntities()) {
            dropped += entity.getItem().getCount();
        }
        assertEquals(160, dropped);
    }

    @Test
    void blockEntitiesAndNetworkKeepTheirDataThroughSaveAndLoad() {
        placeAndPick();
        use(tool, level, player, EXPORTER_POS);
        exporter.setCustomName("Sorter");
        // Saves the manager into a tag and loads it as a new object, so the checks read the loaded
        // copy and not the live manager.
        var network = SimpleWirelessNetworkManager.load(SimpleWirelessNetworkManager.get(level.getServer()).save(new CompoundTag(), null), null);
        assertTrue(network.hasConnection(importer.getImporterId(), exporter.getExporterId()));
        // After one importer and one exporter, the next names must be 002, so the counters must be
        // saved too.
        assertEquals("IMP-002EXP-002", network.getNextImporterFriendlyId() + network.getNextExporterFriendlyId());
        var loadedImporter = new WirelessImporterBlockEntity(IMPORTER_POS, null);
        var loadedExporter = new WirelessExporterBlockEntity(EXPORTER_POS, null);
        loadedImporter.loadWithComponents(importer.saveWithoutMetadata(null), null);
        loadedExporter.loadWithComponents(exporter.saveWithoutMetadata(null), null);
        // The checks below show the saved UUIDs, friendly ids and custom name survive placing the
        // loaded entities in a level on another server.
        var reloaded = new MinecraftServer().overworld();
        reloaded.setBlockEntity(loadedImporter);
        reloaded.setBlockEntity(loadedExporter);
        assertEquals(importer.getImporterId() + "IMP-001", loadedImporter.getImporterId() + loadedImporter.getFriendlyId());
        assertEquals(exporter.getExporterId() + "EXP-001Sorter", loadedExporter.getExporterId() + loadedExporter.getFriendlyId() + loadedExporter.getDisplayName().getString());
        assertEquals(80, count(loadedImporter.getItemHandler()));
    }

    @Test
    void dataGenerationWritesTheThreeShapedRecipes(@TempDir Path out) throws Exception {
        // Generates into a JUnit temporary folder. read strips the quotes so the JSON can be
        // matched without escapes.
        generateData(MOD_BUS, out);
        // The importer's recipe file is named wireless_importer_advanced, though its result is
        // wirelessio:wireless_importer.
        String importer = read(out, "wireless_importer_advanced"), exporter = read(out, "wireless_exporter"), tool = read(out, "wireless_linking_tool");
        assertTrue(importer.contains("pattern:[EPE,QNQ,BHB],key:{E:{item:minecraft:echo_shard},P:{item:minecraft:ender_pearl},Q:{item:minecraft:quartz_block},"
                + "N:{item:minecraft:nether_star},B:{item:minecraft:blackstone},H:{item:minecraft:hopper}},result:{id:wirelessio:wireless_importer,"), importer);
        // The exporter's recipe matches the importer's top two rows and has a chest in place of
        // the bottom row's hopper.
        assertTrue(exporter.contains("[EPE,QNQ,BCB]") && exporter.contains("C:{item:minecraft:chest}},result:{id:wirelessio:wireless_exporter,"), exporter);
        assertTrue(tool.contains("pattern:[ R , E , N ],key:{R:{item:minecraft:redstone_block},E:{item:minecraft:echo_shard},N:{item:minecraft:nether_star}},"
                + "result:{id:wirelessio:wireless_linking_tool,"), tool);
    }

    static String read(Path out, String recipe) throws Exception {
        // Recipe files are written to data/wirelessio/recipe/<name>.json under the output folder.
        return Files.readString(out.resolve("data/wirelessio/recipe/" + recipe + ".json")).replace("\"", "");
    }
}
