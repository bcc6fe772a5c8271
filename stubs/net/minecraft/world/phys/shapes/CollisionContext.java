// Minecraft 1.21.1 stand-in.
package net.minecraft.world.phys.shapes;

public interface CollisionContext { }
