/*
 * Holds, per UUID, whether water mode should be shown, as the visual payload reports it. Adding an
 * id twice or removing one that is absent changes nothing.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ExoskeletonWaterModeVisualState {
    private static final Set<UUID> WATER_MODE_PLAYERS = new HashSet<>();

    private ExoskeletonWaterModeVisualState() {
    }

    public static void set(UUID playerId, boolean active) {
        if (active) {
            WATER_MODE_PLAYERS.add(playerId);
        } else {
            WATER_MODE_PLAYERS.remove(playerId);
        }
    }

    public static boolean isActive(UUID playerId) {
        return WATER_MODE_PLAYERS.contains(playerId);
    }
}
