// Stand-in for Minecraft's Direction: the six faces and their axes.
package net.minecraft.core;

public enum Direction {
    DOWN(Axis.Y),
    UP(Axis.Y),
    NORTH(Axis.Z),
    SOUTH(Axis.Z),
    WEST(Axis.X),
    EAST(Axis.X);

    private final Axis axis;

    Direction(Axis axis) {
        this.axis = axis;
    }

    public Axis getAxis() {
        return axis;
    }

    /** The face a ray travelling along the given axis in the given sense enters through. */
    public static Direction entering(Axis axis, boolean positive) {
        return switch (axis) {
            case X -> positive ? WEST : EAST;
            case Y -> positive ? DOWN : UP;
            case Z -> positive ? NORTH : SOUTH;
        };
    }

    public enum Axis {
        X,
        Y,
        Z
    }
}
