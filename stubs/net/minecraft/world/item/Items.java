// Minecraft 1.21.1 stand-in.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only eight of the real items.
 */
public class Items {
    public static final Item ECHO_SHARD = registerItem("echo_shard", new Item.Properties());
    public static final Item ENDER_PEARL = registerItem("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item QUARTZ_BLOCK = registerItem("quartz_block", new Item.Properties());
    public static final Item NETHER_STAR = registerItem("nether_star", new Item.Properties());
    public static final Item BLACKSTONE = registerItem("blackstone", new Item.Properties());
    public static final Item HOPPER = registerItem("hopper", new Item.Properties());
    public static final Item CHEST = registerItem("chest", new Item.Properties());
    public static final Item REDSTONE_BLOCK = registerItem("redstone_block", new Item.Properties());
    private static Item registerItem(String name, Item.Properties properties) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(properties)); }
}
