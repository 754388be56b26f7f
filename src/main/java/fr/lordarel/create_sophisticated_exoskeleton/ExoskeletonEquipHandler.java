/*
 * Freezes a server player in place for a fixed equip animation and broadcasts its start to
 * clients. start records the start tick and current position as an anchor in a static UUID-keyed
 * map, clears any jump state, pins the player and sends an ExoskeletonEquipVisualPayload to the
 * player and trackers. Each later tick call zeroes motion and fall distance and re-pins the player
 * until ExoskeletonEquipVisualState.DURATION_TICKS (40) have passed, then drops the entry.
 * isAnimating and getStartTick read the same map, and cancel ends the lock early.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ExoskeletonEquipHandler {
    private static final float STRUCTURE_FACING_YAW = 180.0F;
    private static final Map<UUID, EquipState> ACTIVE_ANIMATIONS = new HashMap<>();

    private ExoskeletonEquipHandler() {
    }

    public static void start(ServerPlayer player) {
        long startTick = player.level().getGameTime();
        // Clears any charge, jump or landing pose first, so the jump handler's own anchor cannot
        // pull against this lock.
        ExoskeletonJumpHandler.cancel(player);

        ACTIVE_ANIMATIONS.put(player.getUUID(), new EquipState(startTick, player.position()));
        lockPlayer(player, player.position());
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                player,
                new ExoskeletonEquipVisualPayload(player.getUUID(), startTick)
        );
    }

    public static void tick(ServerPlayer player) {
        EquipState state = ACTIVE_ANIMATIONS.get(player.getUUID());
        if (state == null) {
            return;
        }

        // Uses the same 40-tick duration the client state uses, so server lock and visuals end
        // together; e.g. started at 1000, the entry goes on the first tick call at 1040 or later.
        if (player.isRemoved() || player.level().getGameTime() - state.startTick >= ExoskeletonEquipVisualState.DURATION_TICKS) {
            ACTIVE_ANIMATIONS.remove(player.getUUID());
            return;
        }

        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
        lockPlayer(player, state.anchor);
    }

    public static boolean isAnimating(ServerPlayer player) {
        return ACTIVE_ANIMATIONS.containsKey(player.getUUID());
    }

    public static long getStartTick(ServerPlayer player) {
        EquipState state = ACTIVE_ANIMATIONS.get(player.getUUID());
        // Long.MIN_VALUE marks "not animating", since any real game time is larger.
        return state == null ? Long.MIN_VALUE : state.startTick;
    }

    public static void cancel(ServerPlayer player) {
        ACTIVE_ANIMATIONS.remove(player.getUUID());
    }

    // Pins the player to the anchor and forces them to face the structure.
    private static void lockPlayer(ServerPlayer player, Vec3 anchor) {
        // 0.0004 is a squared distance, so the player is only teleported back after drifting more
        // than 0.02 blocks.
        if (player.position().distanceToSqr(anchor) > 0.0004D) {
            player.teleportTo(anchor.x, anchor.y, anchor.z);
        }

        player.setXRot(0.0F);
        // Setting the previous-tick rotations as well as the current ones leaves nothing to
        // interpolate between, so the player snaps to yaw 180 instead of turning.
        player.xRotO = 0.0F;
        player.setYRot(STRUCTURE_FACING_YAW);
        player.yRotO = STRUCTURE_FACING_YAW;
        player.setYHeadRot(STRUCTURE_FACING_YAW);
        player.yHeadRotO = STRUCTURE_FACING_YAW;
        player.yBodyRot = STRUCTURE_FACING_YAW;
        player.yBodyRotO = STRUCTURE_FACING_YAW;
    }

    private record EquipState(long startTick, Vec3 anchor) {
    }
}
