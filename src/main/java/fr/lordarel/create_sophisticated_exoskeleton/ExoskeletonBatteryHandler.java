/*
 * Keeps each player's exoskeleton energy in their persistent data under BATTERY_TAG, clamped to
 * the range 0 to MAX_ENERGY, and reports it to that player's client. tick drains energy each tick
 * based on the other handlers' states, while consumeChargedJump and charge are entry points for
 * other handlers. syncIfNeeded throttles outgoing packets using a per-UUID SyncState kept in
 * LAST_SYNC, which clear removes on logout.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Gère la réserve d'énergie persistante de l'exosquelette.
 * À la consommation passive de 1 par tick, {@value MAX_ENERGY} correspond à environ une heure.
 */
public final class ExoskeletonBatteryHandler {

    public static final double MAX_ENERGY = 72_000.0D;

    private static final String BATTERY_TAG = CreateSophisticatedExoskeleton.MODID + ".exoskeleton_battery";
    private static final double PASSIVE_DRAIN_PER_TICK = 1.0D;
    private static final double MAX_SPRINT_EXTRA_DRAIN_PER_TICK = 2.0D;
    private static final double CLIMB_EXTRA_DRAIN_PER_TICK = 1.25D;
    private static final double WATER_MODE_EXTRA_DRAIN_PER_TICK = 1.6D;
    private static final double CHARGED_JUMP_DRAIN_PER_BLOCK = 40.0D;
    private static final int SYNC_INTERVAL_TICKS = 20;
    private static final double FORCE_SYNC_DELTA = 25.0D;
    private static final Map<UUID, SyncState> LAST_SYNC = new HashMap<>();

    private ExoskeletonBatteryHandler() {}

    /**
     * Only equipped players are drained, and while solar charging nothing is drained at all.
     * Example: boosting at a speed step whose multiplier is 1.5 while also climbing gives 1 + 0.5
     * + 1.25 = 2.75 per tick. A multiplier of 4.0 adds only the capped 2.0, and a multiplier below
     * 1 adds 0.
     */
    public static void tick(ServerPlayer player) {
        if (!player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)) return;

        if (ExoskeletonSolarChargeHandler.isCharging(player)) {
            syncIfNeeded(player);
            return;
        }

        double drain = PASSIVE_DRAIN_PER_TICK;
        if (ExoskeletonSpeedHandler.isBoosting(player)) {
            double speedExtra = ExoskeletonSpeedHandler.multiplierForStep(ExoskeletonSpeedHandler.getSpeedStep(player)) - 1.0D;
            drain += Math.clamp(speedExtra, 0.0D, MAX_SPRINT_EXTRA_DRAIN_PER_TICK);
        }
        if (ExoskeletonClimbHandler.isClimbing(player)) {
            drain += CLIMB_EXTRA_DRAIN_PER_TICK;
        }
        if (ExoskeletonWaterModeHandler.isActive(player)) {
            drain += WATER_MODE_EXTRA_DRAIN_PER_TICK;
        }

        consume(player, drain);
        syncIfNeeded(player);
    }

    public static void consumeChargedJump(ServerPlayer player, double chargedBlocks) {
        if (!player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)) return;
        // Negative block counts are treated as 0, and 3 charged blocks cost 3 × 40 = 120 energy.
        // The new value is sent at once instead of through the throttle.
        consume(player, Math.max(0.0D, chargedBlocks) * CHARGED_JUMP_DRAIN_PER_BLOCK);
        sync(player);
    }

    public static void charge(ServerPlayer player, double amount) {
        if (amount <= 0.0D || !player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        double energy = getEnergy(player);
        // Charging never goes past MAX_ENERGY, and the update is sent through the throttle rather
        // than immediately.
        data.putDouble(BATTERY_TAG, Math.clamp(energy + amount, 0.0D, MAX_ENERGY));
        syncIfNeeded(player);
    }

    public static boolean isEmpty(ServerPlayer player) {
        return getEnergy(player) <= 0.0D;
    }

    /**
     * When no value is stored yet, a full battery is written first, so even a read can change the
     * persistent data. Any stored value outside the valid range is clamped before it is returned.
     */
    public static double getEnergy(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.contains(BATTERY_TAG)) {
            data.putDouble(BATTERY_TAG, MAX_ENERGY);
        }
        return Math.clamp(data.getDouble(BATTERY_TAG), 0.0D, MAX_ENERGY);
    }

    public static void sync(ServerPlayer player) {
        double energy = getEnergy(player);
        LAST_SYNC.put(player.getUUID(), new SyncState(energy, player.level().getGameTime()));
        PacketDistributor.sendToPlayer(player, new ExoskeletonBatteryPayload(energy, MAX_ENERGY));
    }

    public static void clear(ServerPlayer player) {
        LAST_SYNC.remove(player.getUUID());
    }

    /**
     * Unlike the public callers above, this does not check the equipped tag and does not sync.
     */
    public static void consume(ServerPlayer player, double amount) {
        if (amount <= 0.0D) return;
        CompoundTag data = player.getPersistentData();
        double energy = getEnergy(player);
        data.putDouble(BATTERY_TAG, Math.clamp(energy - amount, 0.0D, MAX_ENERGY));
    }

    private static void syncIfNeeded(ServerPlayer player) {
        double energy = getEnergy(player);
        SyncState last = LAST_SYNC.get(player.getUUID());
        long gameTime = player.level().getGameTime();
        // A packet is sent when there is no record, when 20 ticks have passed, or when energy has
        // moved by 25 or more in either direction. With passive drain alone, energy falls by only
        // 20 in 20 ticks, so the interval rule triggers first.
        if (last == null
                || gameTime - last.tick() >= SYNC_INTERVAL_TICKS
                || Math.abs(last.energy() - energy) >= FORCE_SYNC_DELTA) {
            sync(player);
        }
    }

    private record SyncState(double energy, long tick) {}
}
