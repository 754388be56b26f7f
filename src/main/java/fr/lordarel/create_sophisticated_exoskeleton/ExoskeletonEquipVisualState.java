/*
 * Remembers, per player UUID, the tick an equip animation started, and answers whether a given
 * current tick still falls inside its 40-tick window. Entries expire lazily when a query finds
 * them out of range.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ExoskeletonEquipVisualState {
    public static final long DURATION_TICKS = 40L;

    /**
     * ConcurrentHashMap lets start and isAnimating run on different threads without extra locking.
     */
    private static final Map<UUID, Long> START_TICKS = new ConcurrentHashMap<>();

    private ExoskeletonEquipVisualState() {
    }

    public static void start(UUID playerId, long startTick) {
        START_TICKS.put(playerId, startTick);
    }

    public static boolean isAnimating(UUID playerId, long currentTick) {
        Long startTick = START_TICKS.get(playerId);
        if (startTick == null) {
            return false;
        }

        // Accepts a start tick slightly in the future to tolerate clock offsets.
        long elapsedTicks = currentTick - startTick;
        // The active window is -40 up to 39 elapsed ticks; e.g. start 1000 is active for current
        // ticks 960 through 1039.
        if (elapsedTicks < -DURATION_TICKS || elapsedTicks >= DURATION_TICKS) {
            // The two-argument remove only deletes if the stored tick is still this one, so a
            // start recorded in between is kept.
            START_TICKS.remove(playerId, startTick);
            return false;
        }

        return true;
    }

    public static long getStartTick(UUID playerId) {
        return START_TICKS.getOrDefault(playerId, Long.MIN_VALUE);
    }
}
