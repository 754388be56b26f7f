/*
 * Tracks which player ids are marked as charging in one static set that setCharging writes and
 * isCharging reads; adding an id twice or removing an absent one leaves the set unchanged.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ExoskeletonChargeVisualState {
    private static final Set<UUID> CHARGING_PLAYERS = new HashSet<>();

    private ExoskeletonChargeVisualState() {
    }

    public static void setCharging(UUID playerId, boolean charging) {
        if (charging) {
            CHARGING_PLAYERS.add(playerId);
        } else {
            CHARGING_PLAYERS.remove(playerId);
        }
    }

    public static boolean isCharging(UUID playerId) {
        return CHARGING_PLAYERS.contains(playerId);
    }
}
