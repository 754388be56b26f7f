/*
 * Keeps the latest climb mode and its start tick for each player id in a static concurrent map.
 * NONE is never stored, so an id with no entry has no climb, and the getters return NONE and
 * Long.MIN_VALUE for it.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ExoskeletonClimbVisualState {
    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    private ExoskeletonClimbVisualState() {
    }

    public static void set(UUID playerId, ExoskeletonClimbMode mode, long startTick) {
        if (mode == ExoskeletonClimbMode.NONE) {
            STATES.remove(playerId);
            return;
        }

        // Each update replaces the previous entry for that player.
        STATES.put(playerId, new State(mode, startTick));
    }

    public static ExoskeletonClimbMode getMode(UUID playerId) {
        State state = STATES.get(playerId);
        return state == null ? ExoskeletonClimbMode.NONE : state.mode();
    }

    public static long getStartTick(UUID playerId) {
        State state = STATES.get(playerId);
        return state == null ? Long.MIN_VALUE : state.startTick();
    }

    private record State(ExoskeletonClimbMode mode, long startTick) {
    }
}
