/*
 * Runs the server side of solar charging. A request puts a player into a pinned state, and each
 * tick then refills the battery while the sky conditions hold. Every exit from that state in this
 * code goes through stop. A map from player id to anchor position is the only charging state. Its
 * keys answer isCharging for other handlers such as the speed boost, and each start or stop is
 * broadcast to trackers and the player through the visual payload. tick is meant to run once per
 * server tick per player, since it also applies the empty-battery slowdown when the player is not
 * charging.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ExoskeletonSolarChargeHandler {
    private static final int EMPTY_TO_FULL_TICKS = 3000;
    /**
     * Battery units added on every charging tick, so one second of 20 ticks adds 480 units; how
     * much a full battery holds is up to the battery handler.
     */
    private static final double CHARGE_PER_TICK = 24.0D;
    /**
     * Keyed by player id, valued by the position where charging began; a key being present is what
     * counts as charging, and in this code entries are removed only by stop.
     */
    private static final Map<UUID, Vec3> CHARGING_PLAYERS = new HashMap<>();

    private ExoskeletonSolarChargeHandler() {
    }

    public static void setCharging(ServerPlayer player, boolean requested) {
        if (!requested) {
            stop(player);
            return;
        }

        if (!canStart(player)) {
            // A refused start answers only the requesting player with an inactive visual, so that
            // player's visual state is set back to not charging while nobody else is told
            // anything.
            PacketDistributor.sendToPlayer(player, new ExoskeletonSolarChargeVisualPayload(player.getUUID(), false));
            return;
        }

        // Pending jump and climb state is cleared and the speed boost removed first, so none of it
        // carries over while the player is pinned. The chosen speed step is kept for afterwards.
        ExoskeletonJumpHandler.cancel(player);
        ExoskeletonClimbHandler.cancel(player);
        ExoskeletonSpeedHandler.removeModifier(player);
        // Storing the current position both starts charging and fixes the anchor that tick pins
        // to; a second start while already charging overwrites the anchor with the new position.
        CHARGING_PLAYERS.put(player.getUUID(), player.position());
        sync(player, true);
        player.level().playSound(null, player.blockPosition(), SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.PLAYERS, 0.65F, 1.25F);
    }

    public static void tick(ServerPlayer player) {
        // A null anchor means the player is not charging.
        Vec3 anchor = CHARGING_PLAYERS.get(player.getUUID());
        if (anchor == null) {
            // An empty battery weighs the wearer down.
            if (ExoskeletonBatteryHandler.isEmpty(player)
                    && player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)) {
                // Forty ticks of slowness at amplifier 3, not ambient and without particles;
                // because it is reapplied every tick, it never runs out while the battery stays
                // empty and the exoskeleton is worn.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 3, false, false));
            }
            return;
        }

        // canContinue is the same check as canStart, so nightfall, rain, a block overhead,
        // mounting or flying ends charging on the next tick.
        if (!canContinue(player)) {
            stop(player);
            return;
        }

        // Keep the player pinned to where charging started.
        player.setDeltaMovement(Vec3.ZERO);
        player.setSprinting(false);
        player.resetFallDistance();
        // A squared distance of 0.0004 means a drift of more than 0.02 blocks; smaller drift is
        // tolerated, so the player is not teleported on every tick.
        if (player.position().distanceToSqr(anchor) > 0.0004D) {
            player.teleportTo(anchor.x, anchor.y, anchor.z);
        }

        ExoskeletonBatteryHandler.charge(player, CHARGE_PER_TICK);
        // Game time divisible by 20 gives one burst of three sparks per second, about 1.9 blocks
        // above the feet.
        if (player.level().getGameTime() % 20L == 0L) {
            player.serverLevel().sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 1.9D, player.getZ(), 3, 0.25D, 0.15D, 0.25D, 0.02D);
        }
    }

    public static boolean isCharging(ServerPlayer player) {
        return CHARGING_PLAYERS.containsKey(player.getUUID());
    }

    public static void stop(ServerPlayer player) {
        // remove returns null when the player was not charging, so repeated stops send no packet
        // and play no sound.
        if (CHARGING_PLAYERS.remove(player.getUUID()) != null) {
            sync(player, false);
            player.level().playSound(null, player.blockPosition(), SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.PLAYERS, 0.65F, 1.15F);
        }
    }

    private static boolean canStart(ServerPlayer player) {
        return player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)
                && !ExoskeletonEquipHandler.isAnimating(player)
                && !ExoskeletonWaterModeHandler.isActive(player)
                && !player.isPassenger()
                && !player.isSwimming()
                && !player.isFallFlying()
                && !player.getAbilities().flying
                && hasSunlight(player)
                && !player.isRemoved();
    }

    private static boolean canContinue(ServerPlayer player) {
        return canStart(player);
    }

    private static boolean hasSunlight(ServerPlayer player) {
        // Sky access is tested at the block two above the player's feet, alongside daytime and
        // clear weather; any one of these failing blocks both starting and continuing.
        return player.level().isDay()
                && !player.level().isRaining()
                && !player.level().isThundering()
                && player.level().canSeeSky(player.blockPosition().above(2));
    }

    private static void sync(ServerPlayer player, boolean charging) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new ExoskeletonSolarChargeVisualPayload(player.getUUID(), charging));
    }
}
