// Minecraft 1.21.1 stand-in.
package net.minecraft.advancements;

public class Criterion<T> { }
