// DataFixerUpper stand-in; not served here.
package com.mojang.serialization;

public abstract class MapCodec<A> { }
