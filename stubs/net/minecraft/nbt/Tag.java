// Minecraft 1.21.1 stand-in.
package net.minecraft.nbt;

public interface Tag { int TAG_COMPOUND = 10, TAG_INT_ARRAY = 11; }
