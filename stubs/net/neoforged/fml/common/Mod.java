// NeoForge 21.1 stand-in.
package net.neoforged.fml.common;

/**
 * Without runtime retention, reflection cannot see this, unlike NeoForge's Mod.
 */
public @interface Mod { String value(); }
