/*
 * Keeps the set of player ids last reported as solar charging, filled and emptied through set;
 * adding an id twice or removing an absent one has no effect.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ExoskeletonSolarChargeVisualState {
    private static final Set<UUID> CHARGING_PLAYERS = new HashSet<>();

    private ExoskeletonSolarChargeVisualState() {
    }

    public static void set(UUID playerId, boolean active) {
        if (active) {
            CHARGING_PLAYERS.add(playerId);
        } else {
            CHARGING_PLAYERS.remove(playerId);
        }
    }

    public static boolean isCharging(UUID playerId) {
        return CHARGING_PLAYERS.contains(playerId);
    }
}
