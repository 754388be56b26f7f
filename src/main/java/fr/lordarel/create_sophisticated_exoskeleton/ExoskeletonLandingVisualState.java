/*
 * Tracks which player UUIDs currently show the landing pose, as set by landing payloads. Entries
 * stay until a false flag arrives; there is no timeout.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ExoskeletonLandingVisualState {
    private static final Set<UUID> LANDING_PLAYERS = new HashSet<>();

    private ExoskeletonLandingVisualState() {
    }

    public static void setLanding(UUID playerId, boolean landing) {
        // A true flag adds the UUID and a false one removes it; repeats of either leave the set
        // unchanged.
        if (landing) {
            LANDING_PLAYERS.add(playerId);
            return;
        }

        LANDING_PLAYERS.remove(playerId);
    }

    public static boolean isLanding(UUID playerId) {
        return LANDING_PLAYERS.contains(playerId);
    }
}
