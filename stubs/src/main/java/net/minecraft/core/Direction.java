// Stand-in for Minecraft's Direction: the six faces and their axes.
package net.minecraft.core;

public enum Direction {
    DOWN(Axis.Y, 0, -1, 0),
    UP(Axis.Y, 0, 1, 0),
    NORTH(Axis.Z, 0, 0, -1),
    SOUTH(Axis.Z, 0, 0, 1),
    WEST(Axis.X, -1, 0, 0),
    EAST(Axis.X, 1, 0, 0);

    private final Axis axis;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(Axis axis, int stepX, int stepY, int stepZ) {
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public Axis getAxis() {
        return axis;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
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
