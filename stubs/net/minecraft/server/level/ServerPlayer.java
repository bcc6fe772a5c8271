// Minecraft 1.21.1 stand-in.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    @Override
    public void sendSystemMessage(Component message) { System.out.println("[chat] " + message.getString()); }
}
