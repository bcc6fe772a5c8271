// Minecraft 1.21.1 stand-in.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    public ServerLevel overworld() { return overworld; }
}
