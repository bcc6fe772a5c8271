// DataFixerUpper stand-in; not served here.
package com.mojang.datafixers.types;

public abstract class Type<A> { }
