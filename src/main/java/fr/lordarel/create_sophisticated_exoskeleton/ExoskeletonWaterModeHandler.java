/*
 * Runs an underwater movement mode for players wearing the exoskeleton, on the server. setActive
 * switches it on or off, and tick must run once per server tick for each player. While the mode is
 * on, tick replaces normal swimming with gravity, a capped climb while jumping, and horizontal
 * drag. Two maps keyed by player UUID are shared: one holds the per-player state that marks the
 * mode as active, and one holds the last game tick water mode ran, so that handleFall can cancel
 * fall damage shortly after leaving the water.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ExoskeletonWaterModeHandler {
    /**
     * Is 1800 ticks of air, which is 90 seconds at the normal 20 ticks per second.
     */
    private static final int EXTENDED_AIR_SUPPLY_TICKS = 30 * 60;
    /**
     * A fall that lands within this many game ticks of the last water-mode tick deals no damage.
     */
    private static final int FALL_GRACE_TICKS = 12;
    private static final double AIR_GRAVITY_IN_WATER = 0.08D;
    private static final double WATER_JUMP_ACCELERATION = 0.04D;
    private static final double MAX_WATER_ASCENT_SPEED = 0.30D;
    private static final double WATER_HORIZONTAL_DRAG = 0.92D;
    /**
     * Lower bound on vertical velocity, so sinking speed never goes below -3.92 per tick.
     */
    private static final double MAX_FALL_SPEED = -3.92D;

    private static final Map<UUID, WaterState> WATER_MODE_PLAYERS = new HashMap<>();
    private static final Map<UUID, Long> RECENT_WATER_MODE = new HashMap<>();

    private ExoskeletonWaterModeHandler() {
    }

    public static void setActive(ServerPlayer player, boolean active) {
        if (!active) {
            stop(player);
            return;
        }

        // A refused start still sends an inactive visual sync, so clients that showed the mode go
        // back to normal.
        if (!canStart(player)) {
            sync(player, false);
            return;
        }

        // Jump, climb, speed and solar charge effects are ended before the mode starts, so only
        // water mode changes this player's motion.
        ExoskeletonJumpHandler.cancel(player);
        ExoskeletonClimbHandler.cancel(player);
        ExoskeletonSpeedHandler.removeModifier(player);
        ExoskeletonSolarChargeHandler.stop(player);

        WATER_MODE_PLAYERS.put(player.getUUID(), new WaterState(player.getAirSupply()));
        // Taking the max keeps a larger existing air supply; stop later clamps the value back down
        // to the player's maximum.
        player.setAirSupply(Math.max(player.getAirSupply(), EXTENDED_AIR_SUPPLY_TICKS));
        sync(player, true);
        player.level().playSound(null, player.blockPosition(), SoundEvents.CONDUIT_ACTIVATE, SoundSource.PLAYERS, 0.45F, 1.45F);
    }

    public static void tick(ServerPlayer player) {
        WaterState state = WATER_MODE_PLAYERS.get(player.getUUID());
        if (state == null) {
            return;
        }

        if (!canContinue(player)) {
            stop(player);
            return;
        }

        Vec3 movement = player.getDeltaMovement();
        // Jumping adds 0.04 per tick up to 0.30, so 0.28 becomes 0.30. Otherwise 0.08 is
        // subtracted down to -3.92, so 0 becomes -0.08.
        double vertical = state.jumping
                ? Math.min(movement.y + WATER_JUMP_ACCELERATION, MAX_WATER_ASCENT_SPEED)
                : Math.max(movement.y - AIR_GRAVITY_IN_WATER, MAX_FALL_SPEED);

        player.setDeltaMovement(movement.x * WATER_HORIZONTAL_DRAG, vertical, movement.z * WATER_HORIZONTAL_DRAG);
        player.setSprinting(false);
        // Fall distance is reset every tick so that sinking in the water never builds up fall
        // damage.
        player.resetFallDistance();
        // Marks the velocity as changed, and the packet below sends it to this player's client at
        // once so the client does not predict a different motion.
        player.hurtMarked = true;
        player.connection.send(new ClientboundSetEntityMotionPacket(player));

        // Records the game tick for handleFall's grace window. The entry stays after stop until a
        // fall removes it.
        RECENT_WATER_MODE.put(player.getUUID(), player.level().getGameTime());
    }

    public static void stop(ServerPlayer player) {
        WaterState state = WATER_MODE_PLAYERS.remove(player.getUUID());
        if (state != null) {
            // Only clamps air when a state was actually removed, so calling stop twice sends no
            // second sync or sound.
            clampAirSupply(player);
            sync(player, false);
            player.level().playSound(null, player.blockPosition(), SoundEvents.CONDUIT_DEACTIVATE, SoundSource.PLAYERS, 0.45F, 1.35F);
        }
    }

    public static boolean isActive(ServerPlayer player) {
        return WATER_MODE_PLAYERS.containsKey(player.getUUID());
    }

    public static void setJumping(ServerPlayer player, boolean jumping) {
        WaterState state = WATER_MODE_PLAYERS.get(player.getUUID());
        if (state != null) {
            state.jumping = jumping;
        }
    }

    public static void handleFall(ServerPlayer player, LivingFallEvent event) {
        // The entry is removed, so each record cancels at most one fall. With a last tick of 1000,
        // a fall at 1012 is cancelled (12 ≤ 12), but one at 1013 is not.
        Long waterTick = RECENT_WATER_MODE.remove(player.getUUID());
        if (waterTick != null && player.level().getGameTime() - waterTick <= FALL_GRACE_TICKS) {
            event.setCanceled(true);
        }
    }

    private static boolean canStart(ServerPlayer player) {
        return player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)
                && !ExoskeletonBatteryHandler.isEmpty(player)
                && !ExoskeletonEquipHandler.isAnimating(player)
                && !ExoskeletonSolarChargeHandler.isCharging(player)
                && !ExoskeletonJumpHandler.isChargePoseActive(player)
                && !ExoskeletonJumpHandler.isLandingPoseActive(player)
                && !ExoskeletonClimbHandler.isClimbing(player)
                && player.isInWater()
                && !player.isPassenger()
                && !player.isFallFlying()
                && !player.getAbilities().flying
                && !player.isRemoved();
    }

    /**
     * Runs the same checks as canStart, so leaving the water, an empty battery, mounting or flying
     * ends the mode on the next tick.
     */
    private static boolean canContinue(ServerPlayer player) {
        return canStart(player);
    }

    private static void clampAirSupply(ServerPlayer player) {
        if (player.getAirSupply() > player.getMaxAirSupply()) {
            player.setAirSupply(player.getMaxAirSupply());
        }
    }

    private static void sync(ServerPlayer player, boolean active) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new ExoskeletonWaterModeVisualPayload(player.getUUID(), active));
    }

    private static final class WaterState {
        private final int previousAirSupply;
        private boolean jumping;

        private WaterState(int previousAirSupply) {
            this.previousAirSupply = previousAirSupply;
        }
    }
}
