/*
 * Climb modes sent by ordinal; fromId turns any out-of-range id into NONE.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

public enum ExoskeletonClimbMode {
    NONE,
    GRIP,
    ASCEND,
    DESCEND,
    SLIDE,
    MANTLE;

    public static ExoskeletonClimbMode fromId(int id) {
        ExoskeletonClimbMode[] values = values();
        return id >= 0 && id < values.length ? values[id] : NONE;
    }
}
