// NeoForge 21.1 stand-in.
package net.neoforged.neoforge.common.conditions;

public interface IConditionBuilder { }
