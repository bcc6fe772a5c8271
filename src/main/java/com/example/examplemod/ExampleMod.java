/*
 * Registers the mod's two blocks, their block items, the linking tool and the two block entity
 * types through deferred registers attached to the mod bus. On that bus it also offers the
 * importer's item store as a block item-handler capability and adds the recipe provider during
 * data generation. The holders are static and fill lazily: each supplier runs only when its
 * register fires. That is why later suppliers can call get() on earlier holders.
 */
package com.example.examplemod;

import com.example.examplemod.block.WirelessExporterBlock;
import com.example.examplemod.block.WirelessImporterBlock;
import com.example.examplemod.blockentity.WirelessExporterBlockEntity;
import com.example.examplemod.blockentity.WirelessImporterBlockEntity;
import com.example.examplemod.datagen.ModRecipeProvider;
import com.example.examplemod.item.WirelessLinkingToolItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    /**
     * The namespace of every registered id; the test expects ids such as
     * wirelessio:wireless_importer and recipe files under data/wirelessio.
     */
    public static final String MODID = "wirelessio";

    /**
     * Each register only collects suppliers here; the objects are built once the register is
     * attached to a bus in the constructor and the registry events run.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MODID);

    public static final DeferredHolder<Block, Block> WIRELESS_IMPORTER_BLOCK = BLOCKS.register("wireless_importer",
            () -> new WirelessImporterBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, Block> WIRELESS_EXPORTER_BLOCK = BLOCKS.register("wireless_exporter",
            () -> new WirelessExporterBlock(BlockBehaviour.Properties.of()));

    public static final DeferredHolder<Item, BlockItem> WIRELESS_IMPORTER_ITEM = ITEMS.register("wireless_importer",
            () -> new BlockItem(WIRELESS_IMPORTER_BLOCK.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> WIRELESS_EXPORTER_ITEM = ITEMS.register("wireless_exporter",
            () -> new BlockItem(WIRELESS_EXPORTER_BLOCK.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> WIRELESS_LINKING_TOOL = ITEMS.register("wireless_linking_tool",
            () -> new WirelessLinkingToolItem(new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WirelessImporterBlockEntity>> WIRELESS_IMPORTER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("wireless_importer",
                    () -> BlockEntityType.Builder.of(WirelessImporterBlockEntity::new, WIRELESS_IMPORTER_BLOCK.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WirelessExporterBlockEntity>> WIRELESS_EXPORTER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("wireless_exporter",
                    () -> BlockEntityType.Builder.of(WirelessExporterBlockEntity::new, WIRELESS_EXPORTER_BLOCK.get()).build(null));

    public ExampleMod(IEventBus modEventBus) {
        // Blocks first: the block items and block entity types read them.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        // The listeners fire when the host, or WirelessIoExample.startMod, posts these events on
        // this same bus.
        modEventBus.addListener(this::registerCapabilities);
        modEventBus.addListener(this::gatherData);
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Hoppers and pipes fill the importer through its item handler.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, WIRELESS_IMPORTER_BLOCK_ENTITY.get(), (importer, side) -> importer.getItemHandler());
    }

    private void gatherData(GatherDataEvent event) {
        // includeServer() gates the provider: recipes are server data, so the provider is added
        // only when server data is asked for. The test expects three shaped recipe files from it.
        event.getGenerator().addProvider(event.includeServer(),
                new ModRecipeProvider(event.getGenerator().getPackOutput(), event.getLookupProvider()));
    }
}
