/*
 * Keeps the set of player ids last reported as wearing the exoskeleton, written through
 * setEquipped; repeated or absent ids leave the set unchanged.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ExoskeletonVisualState {
    private static final Set<UUID> EQUIPPED_PLAYERS = new HashSet<>();

    private ExoskeletonVisualState() {
    }

    public static void setEquipped(UUID playerId, boolean equipped) {
        if (equipped) {
            EQUIPPED_PLAYERS.add(playerId);
        } else {
            EQUIPPED_PLAYERS.remove(playerId);
        }
    }

    public static boolean isEquipped(UUID playerId) {
        return EQUIPPED_PLAYERS.contains(playerId);
    }
}
