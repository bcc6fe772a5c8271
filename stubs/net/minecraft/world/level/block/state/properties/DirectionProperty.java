// Minecraft 1.21.1 stand-in.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    private DirectionProperty(List<Direction> values) { super(values); }
    /**
     * The name is ignored here.
     */
    public static DirectionProperty create(String name) { return new DirectionProperty(List.of(Direction.values())); }
}
