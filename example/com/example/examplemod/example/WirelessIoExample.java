/*
 * Drives the mod from start to finish. It starts the mod on a new event bus and places a chest, an
 * exporter on top of that chest, and an importer away from both. It then uses the linking tool on
 * the importer first and on the exporter second, puts items into the importer, ticks the level
 * twice and prints the chest's first two slots. After that it right-clicks the importer and runs
 * data generation, printing every file written. The test class imports these static helpers so it
 * uses the same setup.
 */
package com.example.examplemod.example;

import com.example.examplemod.ExampleMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Does the host's part, as Minecraft and NeoForge would: starts the mod, links a chest's exporter to
 * an importer with the linking tool, fills the importer as a hopper would, ticks, and runs data
 * generation.
 */
public class WirelessIoExample {
    /**
     * The exporter is at y 65 and the chest at y 64 in the same column, so the chest is the block
     * behind an exporter facing UP. The importer is 20 blocks along x from both.
     */
    public static final BlockPos CHEST_POS = new BlockPos(0, 64, 0), EXPORTER_POS = new BlockPos(0, 65, 0), IMPORTER_POS = new BlockPos(20, 64, 0);

    public static void main(String[] args) throws IOException {
        IEventBus modBus = startMod();
        ServerLevel level = new MinecraftServer().overworld();
        ServerPlayer player = new ServerPlayer();
        placeBlocks(level);
        ItemStack tool = new ItemStack(ExampleMod.WIRELESS_LINKING_TOOL.get());
        // Order matters: the importer use stores its id in the tool, and the exporter use then
        // links that stored importer. In the reverse order the exporter use only sends a "No
        // importer selected" line.
        use(tool, level, player, IMPORTER_POS);
        use(tool, level, player, EXPORTER_POS);
        // Goes through the importer's registered item-handler capability, the path a hopper takes.
        // It adds 16 pearls and 64 quartz blocks, 80 items in all.
        fill(handler(level, IMPORTER_POS));
        // Items reach the exporter in the importer's tick and reach the chest in the exporter's
        // tick. Two ticks let both hops happen whatever order the two block entities tick in.
        level.tick(() -> true);
        level.tick(() -> true);
        for (int slot = 0; slot < 2; slot++) {
            ItemStack stack = handler(level, CHEST_POS).getStackInSlot(slot);
            // The registry key turns each item back into its id, such as a namespaced item name,
            // for printing.
            System.out.println("Chest slot " + slot + ": " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
        // An empty-hand right-click; the test shows it sends a chat line with the importer's id
        // and item count.
        level.getBlockState(IMPORTER_POS).useWithoutItem(level, player, hit(IMPORTER_POS));

        Path dataFolder = Path.of("target", "generated-data");
        generateData(modBus, dataFolder);
        // Try-with-resources closes the walk stream, which keeps directory handles open until
        // closed.
        try (Stream<Path> files = Files.walk(dataFolder)) {
            // Sorting gives a stable print order, since the walk order is not fixed.
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                System.out.println(file + ": " + Files.readString(file));
            }
        }
    }

    /** Constructs the mod with its event bus, as the host does, and posts the capability event. */
    public static IEventBus startMod() {
        // Each call makes a new bus. ExampleMod's constructor attaches its deferred registers and
        // listeners to that bus.
        IEventBus modBus = BusBuilder.builder().build();
        new ExampleMod(modBus);
        // Posted only after construction, because the constructor is what adds the listener that
        // registers the importer capability.
        modBus.post(new RegisterCapabilitiesEvent());
        return modBus;
    }

    /** A chest, an exporter facing UP on it, so that the chest is its output, and an importer. */
    public static void placeBlocks(ServerLevel level) {
        level.setBlockAndUpdate(CHEST_POS, Blocks.CHEST.defaultBlockState());
        // Default state, so the exporter faces UP and outputs into the chest below it.
        level.setBlockAndUpdate(EXPORTER_POS, ExampleMod.WIRELESS_EXPORTER_BLOCK.get().defaultBlockState());
        level.setBlockAndUpdate(IMPORTER_POS, ExampleMod.WIRELESS_IMPORTER_BLOCK.get().defaultBlockState());
    }

    /** Puts 16 ender pearls and 64 quartz blocks in, as a hopper would. */
    public static void fill(IItemHandler handler) {
        // Simulate is false, so the items are committed; any remainder the handler returns is not
        // used here.
        handler.insertItem(0, new ItemStack(Items.ENDER_PEARL, 16), false);
        handler.insertItem(1, new ItemStack(Items.QUARTZ_BLOCK, 64), false);
    }

    public static IItemHandler handler(ServerLevel level, BlockPos pos) {
        // The two nulls leave the block state and block entity for the level to look up. The
        // importer's provider ignores the UP side, while other blocks may answer per side.
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null, null, Direction.UP);
    }

    public static BlockHitResult hit(BlockPos pos) {
        // Only the hit face and position are given; the tool and the right-click read no more than
        // that.
        return new BlockHitResult(Direction.UP, pos);
    }

    public static InteractionResult use(ItemStack stack, ServerLevel level, ServerPlayer player, BlockPos pos) {
        // Calls the item's useOn directly, as a right-click on pos would. The tool acts only when
        // the player is a ServerPlayer.
        return stack.getItem().useOn(new UseOnContext(level, player, stack, hit(pos)));
    }

    public static void generateData(IEventBus modBus, Path folder) throws IOException {
        // The event carries a generator that writes under folder, plus a lookup future already
        // completed with null. ExampleMod's listener adds the recipe provider to that generator,
        // and run then writes the files.
        modBus.post(new GatherDataEvent(new DataGenerator(folder), CompletableFuture.completedFuture(null))).getGenerator().run();
    }
}
