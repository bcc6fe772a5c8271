/*
 * Handles the linking tool used on a block. Blocks other than importers and exporters pass
 * through, and the client only reports success. On the server, using it on an importer writes the
 * importer's UUID and friendly id into the tool's custom data. A later use on an exporter reads
 * them back and toggles the link between that importer and the exporter in the server's network
 * manager, telling the player which way it went. The pick stays on the tool, so one importer can
 * be linked to several exporters in turn.
 */
package com.example.examplemod.item;

import com.example.examplemod.blockentity.WirelessExporterBlockEntity;
import com.example.examplemod.blockentity.WirelessImporterBlockEntity;
import com.example.examplemod.network.SimpleWirelessNetworkManager;

import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Used on an importer, remembers it; used on an exporter, links the remembered importer to it, or
 * unlinks the pair when they are linked already.
 */
public class WirelessLinkingToolItem extends Item {
    public WirelessLinkingToolItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockEntity blockEntity = level.getBlockEntity(context.getClickedPos());
        if (!(blockEntity instanceof WirelessImporterBlockEntity) && !(blockEntity instanceof WirelessExporterBlockEntity)) {
            // PASS leaves the click to other handling.
            return InteractionResult.PASS;
        }
        // As in the importer's own use, only the server links and sends the chat line.
        if (level.isClientSide() || !(context.getPlayer() instanceof ServerPlayer player)) {
            // sidedSuccess gives SUCCESS on the client and CONSUME on the server. The server gets
            // here when the use has no ServerPlayer, since the context's player can be null.
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        ItemStack tool = context.getItemInHand();
        if (blockEntity instanceof WirelessImporterBlockEntity importer) {
            CompoundTag picked = new CompoundTag();
            // Needs the importer's UUID, which it gets in onLoad on the server.
            picked.putUUID("importerId", importer.getImporterId());
            picked.putString("importerFriendlyId", importer.getFriendlyId());
            // Replaces the whole custom data, so a new pick overwrites any earlier importer.
            tool.set(DataComponents.CUSTOM_DATA, CustomData.of(picked));
            player.sendSystemMessage(Component.literal("§bLinking Tool §7- Importer §e" + importer.getFriendlyId() + " §7selected"));
            return InteractionResult.CONSUME;
        }
        WirelessExporterBlockEntity exporter = (WirelessExporterBlockEntity) blockEntity;
        // copyTag returns a copy, so reading it leaves the stack as it is. A tool never used on an
        // importer gives an empty tag.
        CompoundTag picked = tool.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!picked.contains("importerId")) {
            player.sendSystemMessage(Component.literal("§cNo importer selected: sneak and use the tool on an importer first"));
            return InteractionResult.CONSUME;
        }
        UUID importerId = picked.getUUID("importerId");
        // The importer's name comes from the tool, not the block, so the importer need not be
        // loaded here; in the test this reads IMP-001 -> EXP-001.
        String pair = "§e" + picked.getString("importerFriendlyId") + " §7-> §e" + exporter.getFriendlyId();
        SimpleWirelessNetworkManager networkManager = SimpleWirelessNetworkManager.get(level.getServer());
        // A toggle: a second use with the same pick on the same exporter removes the link.
        if (networkManager.hasConnection(importerId, exporter.getExporterId())) {
            networkManager.removeConnection(importerId, exporter.getExporterId());
            player.sendSystemMessage(Component.literal("§bUnlinked " + pair));
        } else {
            networkManager.addConnection(importerId, exporter.getExporterId());
            player.sendSystemMessage(Component.literal("§bLinked " + pair));
        }
        return InteractionResult.CONSUME;
    }
}
