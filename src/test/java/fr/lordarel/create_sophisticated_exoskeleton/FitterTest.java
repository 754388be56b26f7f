/*
 * Exercises the fitter blocks end to end: inserting and removing parts by click, rejecting the
 * wrong part, saving and syncing the slot, rendering the held part, and equipping or storing the
 * exoskeleton through a column of six fitters. The Game helpers build columns by real clicks and
 * step the player into the chest fitter. Each test then ticks the shared host and checks tags,
 * effects, messages, payloads, sounds, camera and pose. Several tests count ticks from the step-in
 * tick to pin the equip cooldown and animation length.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;

class FitterTest {
    /**
     * Draw calls are filtered by this texture to list which exoskeleton bones and animations were
     * rendered.
     */
    private static final ResourceLocation EXOSKELETON_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(CreateSophisticatedExoskeleton.MODID, "textures/entity/exoskeleton.png");

    /** A click puts the fitter's own part in and takes it back out; the client only reports success. */
    @Test
    void fitterSlotTakesItsPartAndGivesItBack() {
        BlockPos pos = Game.area();
        ServerPlayer player = Game.join("slot", pos.south().south());
        Game.setBlock(pos, ModBlocks.ARMOR_HELMET_FITTER.get());

        // The client's own click reports success without changing its held stack; only the server
        // moves items.
        Game.hold(Game.HOST.localPlayer(), ModItems.EXOSKELETON_HELMET.get());
        assertEquals(ItemInteractionResult.SUCCESS, Game.click(Game.HOST.localPlayer(), pos));
        assertEquals(1, Game.HOST.localPlayer().getMainHandItem().getCount());

        Game.hold(player, ModItems.EXOSKELETON_HELMET.get());
        // CONSUME on the server: the helmet leaves the hand for the slot.
        assertEquals(ItemInteractionResult.CONSUME, Game.click(player, pos));
        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(Game.fitter(pos).getInventory().getStackInSlot(0).is(ModItems.EXOSKELETON_HELMET.get()));

        Game.hold(player, ModItems.EXOSKELETON_HELMET.get());
        // The slot already holds a part, so a second helmet passes through to default block
        // interaction.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, Game.click(player, pos));
        Game.hold(player, null);
        // An empty hand takes the part back into the player's inventory and empties the slot.
        assertEquals(ItemInteractionResult.CONSUME, Game.click(player, pos));
        assertTrue(Game.fitter(pos).getInventory().getStackInSlot(0).isEmpty());
        assertEquals(1, player.getInventory().countItem(ModItems.EXOSKELETON_HELMET.get()));

        // The game tries the empty off hand after the main hand passes: with no room, the part stays.
        Game.hold(player, ModItems.EXOSKELETON_HELMET.get());
        Game.click(player, pos);
        // Fills every main inventory slot, the held one included, so the part has nowhere to go.
        player.getInventory().items.replaceAll(slot -> new ItemStack(ModItems.EXOSKELETON_BOOTS.get()));
        Game.HOST.useItemOn(player, InteractionHand.OFF_HAND, pos, Direction.NORTH);
        assertTrue(Game.fitter(pos).getInventory().getStackInSlot(0).is(ModItems.EXOSKELETON_HELMET.get()));
    }

    /** A fitter refuses another fitter's part, by click and through its item handler. */
    @Test
    void fitterRefusesAWrongPart() {
        BlockPos pos = Game.area();
        ServerPlayer player = Game.join("wrongpart", pos.south().south());
        Game.setBlock(pos, ModBlocks.ARMOR_BOOTS_FITTER.get());
        Game.hold(player, ModItems.EXOSKELETON_HELMET.get());

        // A boots fitter does not take the helmet by click.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, Game.click(player, pos));
        ItemStack helmet = new ItemStack(ModItems.EXOSKELETON_HELMET.get());
        // insertItem hands back the whole rejected stack; the right part goes in fully and leaves
        // an empty remainder.
        assertEquals(helmet, Game.fitter(pos).getInventory().insertItem(0, helmet, false));
        assertTrue(Game.fitter(pos).getInventory().insertItem(0, new ItemStack(ModItems.EXOSKELETON_BOOTS.get()), false).isEmpty());
    }

    /** The part survives a save and load, and the client copy the renderer reads holds it too. */
    @Test
    void fitterKeepsItsPartAcrossSaveAndClient() {
        BlockPos pos = Game.area();
        ServerPlayer player = Game.join("keeps", pos.south().south());
        Game.fitterAt(player, pos, ModBlocks.ARMOR_LEFT_ARM_FITTER.get(), ModItems.EXOSKELETON_LEFT_ARM.get());

        FitterBlockEntity fitter = Game.fitter(pos);
        // Builds a new block entity from the full saved tag, so this checks that saveAdditional
        // and loadAdditional round-trip the slot.
        BlockEntity loaded = BlockEntity.loadStatic(pos, fitter.getBlockState(),
                fitter.saveWithFullMetadata(Game.HOST.serverLevel().registryAccess()), Game.HOST.serverLevel().registryAccess());
        assertTrue(assertInstanceOf(FitterBlockEntity.class, loaded).getInventory().getStackInSlot(0).is(ModItems.EXOSKELETON_LEFT_ARM.get()));

        // The client level's copy, filled from the update data the server sent.
        FitterBlockEntity client = (FitterBlockEntity) Game.HOST.clientLevel().getBlockEntity(pos);
        assertTrue(client.getInventory().getStackInSlot(0).is(ModItems.EXOSKELETON_LEFT_ARM.get()));
        Game.hold(player, null);
        Game.click(player, pos);
        // The client copy empties right after the server-side take, with no tick in between.
        assertTrue(client.getInventory().getStackInSlot(0).isEmpty());
    }

    /** A fitter draws only its part's bone; an empty one draws nothing. */
    @Test
    void fitterRendererDrawsThePartItHolds() {
        BlockPos pos = Game.area();
        ServerPlayer player = Game.join("renders", pos.south().south());
        Game.fitterAt(player, pos, ModBlocks.ARMOR_RIGHT_ARM_FITTER.get(), ModItems.EXOSKELETON_RIGHT_ARM.get());
        // A helmet fitter left empty, since a null part skips the click.
        Game.fitterAt(player, pos.above(), ModBlocks.ARMOR_HELMET_FITTER.get(), null);

        // Only the right_arm bone is drawn with the exoskeleton texture for the filled fitter.
        assertEquals(java.util.List.of("right_arm"), Game.HOST.renderBlockEntity(pos).namesDrawnWith(EXOSKELETON_TEXTURE));
        assertTrue(Game.HOST.renderBlockEntity(pos.above()).drawn().isEmpty());
    }

    /** Overlapping the chest fitter of a full column equips, and the cooldown keeps it on. */
    @Test
    void completeColumnEquipsThePlayer() {
        BlockPos chest = Game.area();
        // Returns on the tick the player stepped into the chest fitter, the tick in which
        // equipping happens.
        ServerPlayer player = Game.intoColumn("equips", chest);

        assertTrue(player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG));
        // stepIn put the player one block below the chest fitter, and equipping leaves them there.
        assertEquals(chest.getY() - 1.0D, player.getY());
        // The helmet and boots fitters have given up their parts to the player.
        assertTrue(Game.fitter(chest.above()).getInventory().getStackInSlot(0).isEmpty());
        assertTrue(Game.fitter(chest.below(2)).getInventory().getStackInSlot(0).isEmpty());
        assertEquals(10, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals("Exoskeleton equipped", player.messages().get(0).getString());
        assertEquals(SoundEvents.IRON_GOLEM_REPAIR, Game.HOST.serverLevel().sounds().get(Game.HOST.serverLevel().sounds().size() - 1).sound());
        // The equip animation starts on the same tick as equipping.
        assertTrue(ExoskeletonEquipHandler.isAnimating(player));
        assertTrue(Game.lastReceived(player, ExoskeletonVisualPayload.class).equipped());
        assertNotNull(Game.lastReceived(player, ExoskeletonBatteryPayload.class));
        assertTrue(ExoskeletonVisualState.isEquipped(player.getUUID()));

        // 99 ticks after stepping in, the column is empty but the player stays equipped; the test
        // below shows that 100 ticks is enough to store.
        Game.HOST.tick(99);
        assertTrue(player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG));
    }

    /** An equipped player in an empty column stores the exoskeleton back into it. */
    @Test
    void emptyColumnStoresTheExoskeleton() {
        BlockPos chest = Game.area();
        ServerPlayer player = Game.intoColumn("stores", chest);
        // 100 ticks after step-in the cooldown is over, and the empty column takes the parts back.
        Game.HOST.tick(100);

        assertFalse(player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG));
        // The right arm fitter east of the chest holds its part again.
        assertTrue(Game.fitter(chest.east()).getInventory().getStackInSlot(0).is(ModItems.EXOSKELETON_RIGHT_ARM.get()));
        // The slowness applied here lasts 80 ticks.
        assertEquals(80, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());
        assertTrue(player.hasEffect(MobEffects.BLINDNESS));
        assertEquals("Exoskeleton stored", player.messages().get(player.messages().size() - 1).getString());
        assertFalse(Game.lastReceived(player, ExoskeletonVisualPayload.class).equipped());
        assertFalse(ExoskeletonVisualState.isEquipped(player.getUUID()));
    }

    /** A column with a fitter missing, two fitters swapped or a fitter left empty does not equip. */
    @Test
    void incompleteColumnsDoNotEquip() {
        BlockPos missing = Game.area();
        ServerPlayer player = Game.join("incomplete", missing.south().south());
        Game.buildColumn(player, missing);
        // Removes the boots fitter two blocks below the chest.
        Game.setBlock(missing.below(2), net.minecraft.world.level.block.Blocks.AIR);
        Game.stepIn(player, missing);

        BlockPos swapped = Game.area();
        Game.buildColumn(player, swapped);
        // Right arm fitter on the west and left arm on the east, the reverse of buildColumn.
        Game.fitterAt(player, swapped.west(), ModBlocks.ARMOR_RIGHT_ARM_FITTER.get(), ModItems.EXOSKELETON_RIGHT_ARM.get());
        Game.fitterAt(player, swapped.east(), ModBlocks.ARMOR_LEFT_ARM_FITTER.get(), ModItems.EXOSKELETON_LEFT_ARM.get());
        Game.stepIn(player, swapped);

        BlockPos empty = Game.area();
        Game.buildColumn(player, empty);
        Game.hold(player, null);
        // Takes the leggings back out of the fitter below the chest.
        Game.click(player, empty.below());
        Game.stepIn(player, empty);

        // None of the three columns added the equipped tag.
        assertFalse(player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG));
    }

    /** A clock that went back drops the cooldown, so the empty column stores the exoskeleton at once. */
    @Test
    void clockGoingBackEndsTheCooldown() {
        BlockPos chest = Game.area();
        ServerPlayer player = Game.intoColumn("timeskip", chest);
        // 40 ticks in, still within the cooldown.
        Game.HOST.tick(40);
        assertTrue(player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG));

        // Game time moves 500 ticks back, before the equip time, so the next tick treats the
        // cooldown as ended.
        Game.HOST.setGameTime(player.level().getGameTime() - 500L);
        Game.HOST.tick();
        assertFalse(player.getTags().contains(CreateSophisticatedExoskeleton.EXOSKELETON_EQUIPPED_TAG));
    }

    /** The equip lock pins and turns the player, the camera turns round and back, the T-pose and equip animation show. */
    @Test
    void equipAnimationLocksThePlayerForItsDuration() {
        BlockPos chest = Game.area();
        Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        ServerPlayer player = Game.intoColumn("animates", chest);

        // Nudged 0.3 east and turned to yaw 90; the lock puts the player back at the column centre
        // facing yaw 180.
        player.setPos(player.getX() + 0.3D, player.getY(), player.getZ());
        player.setYRot(90.0F);
        Game.HOST.tick();
        assertEquals(chest.getX() + 0.5D, player.getX());
        assertEquals(180.0F, player.getYRot());
        // The camera switches from back to front view while the animation runs.
        assertEquals(CameraType.THIRD_PERSON_FRONT, Minecraft.getInstance().options.getCameraType());

        AbstractClientPlayer local = Game.HOST.localPlayer();
        java.util.List<String> drawn = Game.HOST.renderPlayer(local, 0.0F).namesDrawnWith(EXOSKELETON_TEXTURE);
        assertTrue(drawn.contains("animation:animation.exoskeleton.equip"), drawn.toString());
        assertTrue(drawn.contains("chestplate"));
        PlayerModel<AbstractClientPlayer> model = Game.HOST.playerRenderer(local.getSkin().model()).getModel();
        // 90 degrees of zRot on the right arm is the T-pose that ExoskeletonChargePose.applyTPose
        // sets.
        assertEquals((float) Math.toRadians(90.0D), model.rightArm.zRot, 1.0E-4F);

        // 40 more ticks end the animation, and the camera returns to the back view it started in.
        Game.HOST.tick(40);
        assertFalse(ExoskeletonEquipHandler.isAnimating(player));
        assertEquals(CameraType.THIRD_PERSON_BACK, Minecraft.getInstance().options.getCameraType());
        assertFalse(Game.HOST.renderPlayer(local, 0.0F).namesDrawnWith(EXOSKELETON_TEXTURE).contains("animation:animation.exoskeleton.equip"));
    }
}
