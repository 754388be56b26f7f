package fr.lordarel.create_sophisticated_exoskeleton;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom Fitter Block with different features based on type.
 * All fitters share: item validation, inventory management.
 * Only chest fitter has: multiblock validation and player freezing.
 */
public class FitterBlock extends BaseEntityBlock {

    /**
     * Types of fitters available in the mod.
     */
    public enum FitterType {
        HELMET,
        CHESTPLATE,
        LEFT_ARM,
        RIGHT_ARM,
        LEGGINGS,
        BOOTS
    }

    /**
     * The codec carries only block properties, so a fitter built through it always gets the
     * CHESTPLATE type; the registered blocks in ModBlocks pass their own type.
     */
    public static final MapCodec<FitterBlock> CODEC = simpleCodec(props -> new FitterBlock(props, FitterType.CHESTPLATE));
    private static final String EXOSKELETON_EQUIPPED_TAG = CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG;
    /**
     * 5 seconds at 20 ticks per second, so 5 * 20 = 100 ticks between equip and unequip for one
     * player.
     */
    private static final long EXOSKELETON_INTERACTION_COOLDOWN_TICKS = 5 * 20L;
    /**
     * Static and keyed by player UUID, so one cooldown is shared by every fitter in every level.
     * Entries are only removed when game time reads lower than the stored tick.
     */
    private static final Map<UUID, Long> LAST_EXOSKELETON_INTERACTION_TICK = new HashMap<>();
    private final FitterType type;

    public FitterBlock(BlockBehaviour.Properties properties, FitterType type) {
        super(properties);
        this.type = type;
    }

    /**
     * Validates that the given item matches this fitter's type.
     * Helmet fitter: exoskeleton helmet
     * Chestplate fitter: exoskeleton chestplate
     * Arms fitters: exoskeleton arms
     * Leggings fitter: exoskeleton leggings
     * Boots fitter: exoskeleton boots
     * @param stack The item stack to validate
     * @return true if the item is valid for this fitter type
     */
    private boolean isItemValid(ItemStack stack) {
        // The switch expression must cover every FitterType, so adding a type will not compile
        // until it gets a case here.
        return switch (type) {
            case HELMET -> stack.is(ModItems.EXOSKELETON_HELMET.get());
            case CHESTPLATE -> stack.is(ModItems.EXOSKELETON_CHESTPLATE.get());
            case LEFT_ARM -> stack.is(ModItems.EXOSKELETON_LEFT_ARM.get());
            case RIGHT_ARM -> stack.is(ModItems.EXOSKELETON_RIGHT_ARM.get());
            case LEGGINGS -> stack.is(ModItems.EXOSKELETON_LEGGINGS.get());
            case BOOTS -> stack.is(ModItems.EXOSKELETON_BOOTS.get());
        };
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Renders the block with its regular model.
     */
    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected @NotNull VoxelShape getCollisionShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // Only the boots fitter, the bottom of the column, stays solid. The others have no
        // collision so a player can stand inside the column and overlap the chest fitter.
        if (this.type == FitterType.BOOTS) {
            return super.getCollisionShape(state, level, pos, context);
        }
        return Shapes.empty();
    }

    /**
     * Creates a new {@link FitterBlockEntity} for this block.
     *
     * @param pos   Block position
     * @param state Block state
     * @return New fitter block entity instance
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        // One block entity type serves all six fitters; its factory picks the expected item from
        // the block state.
        return ModBlockEntities.FITTER_BE.get().create(pos, state);
    }

    /**
     * Handles right-click interaction with the fitter.
     * Allows to insert or extract exoskeleton item from the fitter.
     */
    @Override
    protected @NotNull ItemInteractionResult useItemOn(@NotNull ItemStack stack, @NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // Get the fitter block entity
        BlockEntity be = level.getBlockEntity(pos);

        // Without a FitterBlockEntity at this position, the click falls through to the default
        // handling.
        if (be instanceof FitterBlockEntity fitter) {
            // Retrieve the fitter's inventory
            ItemStackHandler inventory = fitter.getInventory();
            // A fitter holds at most one item, always in slot 0.
            ItemStack slotStack = inventory.getStackInSlot(0);

            // Case 1: Player has valid exoskeleton item and fitter slot is empty
            if (slotStack.isEmpty() && !stack.isEmpty() && isItemValid(stack)) {
                // Only the server changes the inventory; the client just reports success so the
                // hand swings.
                if (!level.isClientSide) {
                    // Insert one item from player's hand to fitter
                    inventory.setStackInSlot(0, stack.copyWithCount(1));
                    stack.shrink(1);
                    fitter.setChanged();
                }

                // Success on the client, consume on the server.
                return ItemInteractionResult.sidedSuccess(level.isClientSide);
            }

            // Case 2: Player's hand is empty and fitter contains item
            if (!slotStack.isEmpty() && stack.isEmpty()) {
                // The stack given to the player is a copy, so the slot's stack is never handed
                // over before the slot is cleared. A part that finds no room stays in the fitter.
                if (!level.isClientSide && player.addItem(slotStack.copy())) {
                    // Extract item from fitter to player
                    inventory.setStackInSlot(0, ItemStack.EMPTY);
                    fitter.setChanged();
                }
                return ItemInteractionResult.sidedSuccess(level.isClientSide);
            }
        }
        // Reached for a wrong item, a full fitter with a full hand, or an empty fitter with an
        // empty hand.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Handles when an entity is inside the fitter block space.
     * For chest fitter only: equips the player when the structure is complete,
     * or unequips the player when the structure is empty.
     */
    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {

        // Server side only
        if (level.isClientSide) {
            return;
        }

        // Only the chest fitter toggles the exoskeleton; the other five are checked through it.
        if (this.type != FitterType.CHESTPLATE) {
            return;
        }

        if (!(entity instanceof ServerPlayer player)) {
            return;
        }

        // This runs every tick while the player overlaps the chest fitter. After equipping, the
        // fitters are empty and the player is still inside. Without the cooldown the next tick
        // would unequip at once, and after unequipping the refilled structure would equip again.
        if (isExoskeletonInteractionOnCooldown(level, player)) {
            return;
        }

        // The tag is the only equipped state. A tagged player can only unequip and an untagged one
        // can only equip.
        if (player.getTags().contains(EXOSKELETON_EQUIPPED_TAG)) {
            // All six fitters must be present and empty, so refilling never overwrites an item a
            // player put back.
            if (isEmptyExoskeletonStructure(level, pos)) {
                unequipExoskeleton((ServerLevel) level, pos, player);
            }
            return;
        }

        if (!isCompleteExoskeletonStructure(level, pos)) {
            return;
        }

        equipExoskeleton((ServerLevel) level, pos, player);
    }

    private boolean isExoskeletonInteractionOnCooldown(Level level, ServerPlayer player) {
        if (!LAST_EXOSKELETON_INTERACTION_TICK.containsKey(player.getUUID())) {
            return false;
        }

        long currentTick = level.getGameTime();
        long lastTick = LAST_EXOSKELETON_INTERACTION_TICK.get(player.getUUID());

        // This happens when time is reset or the player is in a level whose clock is behind; the
        // entry is dropped so the player is not locked out.
        if (currentTick < lastTick) {
            // Time Skip case
            LAST_EXOSKELETON_INTERACTION_TICK.remove(player.getUUID());
            return false;
        }
        // Example: last tick 1000. At 1099, 99 < 100 keeps the cooldown; at 1100 it is over.
        return currentTick - lastTick < EXOSKELETON_INTERACTION_COOLDOWN_TICKS;
    }

    private void startExoskeletonInteractionCooldown(Level level, ServerPlayer player) {
        LAST_EXOSKELETON_INTERACTION_TICK.put(player.getUUID(), level.getGameTime());
    }

    /**
     * Layout around the chest fitter: helmet above, left arm west, right arm east, leggings below,
     * boots two below. The check stops at the first mismatch.
     */
    private boolean isCompleteExoskeletonStructure(Level level, BlockPos chestPos) {
        return hasValidFitter(level, chestPos.above(), ModBlocks.ARMOR_HELMET_FITTER.get(), ModItems.EXOSKELETON_HELMET.get())
                && hasValidFitter(level, chestPos, ModBlocks.ARMOR_CHEST_FITTER.get(), ModItems.EXOSKELETON_CHESTPLATE.get())
                && hasValidFitter(level, chestPos.west(), ModBlocks.ARMOR_LEFT_ARM_FITTER.get(), ModItems.EXOSKELETON_LEFT_ARM.get())
                && hasValidFitter(level, chestPos.east(), ModBlocks.ARMOR_RIGHT_ARM_FITTER.get(), ModItems.EXOSKELETON_RIGHT_ARM.get())
                && hasValidFitter(level, chestPos.below(), ModBlocks.ARMOR_LEGGING_FITTER.get(), ModItems.EXOSKELETON_LEGGINGS.get())
                && hasValidFitter(level, chestPos.below(2), ModBlocks.ARMOR_BOOTS_FITTER.get(), ModItems.EXOSKELETON_BOOTS.get());
    }

    private boolean isEmptyExoskeletonStructure(Level level, BlockPos chestPos) {
        return hasEmptyFitter(level, chestPos.above(), ModBlocks.ARMOR_HELMET_FITTER.get())
                && hasEmptyFitter(level, chestPos, ModBlocks.ARMOR_CHEST_FITTER.get())
                && hasEmptyFitter(level, chestPos.west(), ModBlocks.ARMOR_LEFT_ARM_FITTER.get())
                && hasEmptyFitter(level, chestPos.east(), ModBlocks.ARMOR_RIGHT_ARM_FITTER.get())
                && hasEmptyFitter(level, chestPos.below(), ModBlocks.ARMOR_LEGGING_FITTER.get())
                && hasEmptyFitter(level, chestPos.below(2), ModBlocks.ARMOR_BOOTS_FITTER.get());
    }

    /**
     * Both the block and the stored item must match, so a fitter of the wrong type at this
     * position fails even if it holds the right part.
     */
    private boolean hasValidFitter(Level level, BlockPos pos, Block expectedBlock, Item expectedItem) {
        if (!level.getBlockState(pos).is(expectedBlock)) {
            return false;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof FitterBlockEntity fitter) {
            return fitter.getInventory().getStackInSlot(0).is(expectedItem);
        }
        return false;
    }

    /**
     * A missing or wrong block counts as not empty, so a broken column can never unequip.
     */
    private boolean hasEmptyFitter(Level level, BlockPos pos, Block expectedBlock) {
        if (!level.getBlockState(pos).is(expectedBlock)) {
            return false;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof FitterBlockEntity fitter) {
            return fitter.getInventory().getStackInSlot(0).isEmpty();
        }
        return false;
    }

    /**
     * Equips the player with the exoskeleton.
     * - Starts the interaction cooldown
     * - Adds appropriate tags to the player
     * - Teleports the player to the center of the chest fitter
     * - Starts the equip animation
     * - Synchronizes the exoskeleton visual state
     * - Empties all fitter inventories
     * - Plays sound effect
     * - Spawns particles
     * - Applies effects
     * - Displays a message
     *
     * @param level    Server level
     * @param chestPos Chest fitter position
     * @param player   Player to play the equip action on
     */
    private void equipExoskeleton(ServerLevel level, BlockPos chestPos, ServerPlayer player) {
        // Start interaction cooldown
        startExoskeletonInteractionCooldown(level, player);

        // They are recorded in a tag in order to keep the "equipped" state
        player.addTag(EXOSKELETON_EQUIPPED_TAG);

        // Teleport the player in the chest fitter
        player.teleportTo(chestPos.getX() + 0.5, chestPos.getY() - 1.0, chestPos.getZ() + 0.5);

        // Start the equip sequence on the server side
        ExoskeletonEquipHandler.start(player);

        // The player is teleported to the centre of the chest fitter's X/Z with feet one block
        // lower, at the leggings fitter, and stays overlapping the chest fitter.
        syncExoskeletonVisual(player, true);
        ExoskeletonBatteryHandler.sync(player);

        // 45 ticks (2.25 s) of slowness at amplifier 10, with no ambient flag and no particles.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 45, 10, false, false));

        // Display message
        player.displayClientMessage(Component.literal("Exoskeleton equipped"), true);

        // Sound effect & Particles for equip
        level.playSound(null, chestPos, SoundEvents.IRON_GOLEM_REPAIR, SoundSource.BLOCKS, 1.0F, 0.8F);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, chestPos.getX() + 0.5, chestPos.getY() + 1.0, chestPos.getZ() + 0.5, 80, 0.6, 1.0, 0.6, 0.08);

        // Cleared last. The cooldown started at the top of this method keeps the now-empty
        // structure from triggering an unequip.
        clearFitterInventories(level, chestPos);
    }

    /**
     * Unequips the player from the exoskeleton.
     * - Starts the interaction cooldown
     * - Cancels the jump and stops solar charging
     * - Removes the equipped tag
     * - Synchronizes the exoskeleton visual state
     * - Fills all fitter inventories
     * - Plays sound effect
     * - Spawns particles
     * - Applies effects
     * - Displays a message
     *
     * @param level    Server level
     * @param chestPos Chest fitter position
     * @param player   Player to play the unequip action on
     */
    private void unequipExoskeleton(ServerLevel level, BlockPos chestPos, ServerPlayer player) {
        // Started first so the refilled, complete structure does not equip the player again while
        // they stay inside.
        startExoskeletonInteractionCooldown(level, player);

        // Jump and solar charging are stopped while the player is still tagged as equipped.
        ExoskeletonJumpHandler.cancel(player);
        ExoskeletonSolarChargeHandler.stop(player);

        player.removeTag(EXOSKELETON_EQUIPPED_TAG);
        syncExoskeletonVisual(player, false);
        ExoskeletonBatteryHandler.sync(player);

        // Applies slowness and blindness
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 10, false, false));
        // 2 s of blindness beside 4 s (80 ticks) of slowness.
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0, false, false));

        // Teleport the player in the chest fitter
        player.teleportTo(chestPos.getX() + 0.5, chestPos.getY() - 1.0, chestPos.getZ() + 0.5);

        // Display message
        player.displayClientMessage(Component.literal("Exoskeleton stored"), true);

        // Each present fitter gets a fresh one-item stack. This is only reached when all six were
        // found empty.
        fillFitterInventories(level, chestPos);

        // Sound & Particles for removing
        level.playSound(null, chestPos, SoundEvents.IRON_GOLEM_REPAIR, SoundSource.BLOCKS, 1.0F, 0.7F);
        // 80 sparks spread 0.6/1.0/0.6 around a point one block above the chest fitter's base,
        // speed 0.08.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, chestPos.getX() + 0.5, chestPos.getY() + 1.0, chestPos.getZ() + 0.5, 80, 0.6, 1.0, 0.6, 0.08);
    }

    private void fillFitterInventories(Level level, BlockPos chestPos) {
        fillFitterInventory(level, chestPos.above(), ModItems.EXOSKELETON_HELMET.get());
        fillFitterInventory(level, chestPos, ModItems.EXOSKELETON_CHESTPLATE.get());
        fillFitterInventory(level, chestPos.west(), ModItems.EXOSKELETON_LEFT_ARM.get());
        fillFitterInventory(level, chestPos.east(), ModItems.EXOSKELETON_RIGHT_ARM.get());
        fillFitterInventory(level, chestPos.below(), ModItems.EXOSKELETON_LEGGINGS.get());
        fillFitterInventory(level, chestPos.below(2), ModItems.EXOSKELETON_BOOTS.get());
    }

    /**
     * A position without a fitter block entity is skipped silently, and so is the clearing below.
     */
    private void fillFitterInventory(Level level, BlockPos pos, Item item) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof FitterBlockEntity fitter) {
            fitter.getInventory().setStackInSlot(0, new ItemStack(item));
            fitter.setChanged();
        }
    }

    private void clearFitterInventories(Level level, BlockPos chestPos) {
        clearFitterInventory(level, chestPos.above());
        clearFitterInventory(level, chestPos);
        clearFitterInventory(level, chestPos.west());
        clearFitterInventory(level, chestPos.east());
        clearFitterInventory(level, chestPos.below());
        clearFitterInventory(level, chestPos.below(2));
    }

    private void clearFitterInventory(Level level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof FitterBlockEntity fitter) {
            fitter.getInventory().setStackInSlot(0, ItemStack.EMPTY);
            fitter.setChanged();
        }
    }

    private void syncExoskeletonVisual(ServerPlayer player, boolean equipped) {
        // Goes to every client tracking the player and to the player's own client, so all of them
        // see the same visual state.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new ExoskeletonVisualPayload(player.getUUID(), equipped));
    }
}
