// Minecraft 1.21.1 stand-in.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public abstract class Player {
    public void sendSystemMessage(Component message) { }
}
