package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import standin.Host;

/**
 * The mod as the stand-in launcher loads it (once per test JVM), and the few moves the tests
 * repeat: a fresh area, a player, fitter columns built by clicking, equipping.
 */
final class Game {
    static final Host HOST = Host.get();
    private static int areas;

    private Game() {
    }

    /** A spot 1000 blocks away from every other test's, at y 64. */
    static BlockPos area() {
        return new BlockPos(1000 * ++areas, 64, 0);
    }

    /** The client this run plays logs in, standing on the ground at the centre of the block. */
    static ServerPlayer join(String name, BlockPos at) {
        ServerPlayer player = HOST.join(name);
        place(player, at.getX() + 0.5D, at.getY(), at.getZ() + 0.5D);
        return player;
    }

    static void place(ServerPlayer player, double x, double y, double z) {
        HOST.both(player, side -> {
            side.setPos(x, y, z);
            side.setOnGround(true);
        });
    }

    static void setBlock(BlockPos pos, Block block) {
        HOST.serverLevel().setBlockAndUpdate(pos, block.defaultBlockState());
    }

    static void hold(Player player, Item item) {
        player.setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item));
    }

    static ItemInteractionResult click(Player player, BlockPos pos) {
        return HOST.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.NORTH);
    }

    static FitterBlockEntity fitter(BlockPos pos) {
        return (FitterBlockEntity) HOST.serverLevel().getBlockEntity(pos);
    }

    /** The six fitters around the chest position, each given its part by a click. */
    static void buildColumn(ServerPlayer builder, BlockPos chest) {
        fitterAt(builder, chest.above(), ModBlocks.ARMOR_HELMET_FITTER.get(), ModItems.EXOSKELETON_HELMET.get());
        fitterAt(builder, chest, ModBlocks.ARMOR_CHEST_FITTER.get(), ModItems.EXOSKELETON_CHESTPLATE.get());
        fitterAt(builder, chest.west(), ModBlocks.ARMOR_LEFT_ARM_FITTER.get(), ModItems.EXOSKELETON_LEFT_ARM.get());
        fitterAt(builder, chest.east(), ModBlocks.ARMOR_RIGHT_ARM_FITTER.get(), ModItems.EXOSKELETON_RIGHT_ARM.get());
        fitterAt(builder, chest.below(), ModBlocks.ARMOR_LEGGING_FITTER.get(), ModItems.EXOSKELETON_LEGGINGS.get());
        fitterAt(builder, chest.below(2), ModBlocks.ARMOR_BOOTS_FITTER.get(), ModItems.EXOSKELETON_BOOTS.get());
    }

    static void fitterAt(ServerPlayer builder, BlockPos pos, Block fitter, Item part) {
        setBlock(pos, fitter);
        if (part != null) {
            hold(builder, part);
            click(builder, pos);
        }
    }

    /** Steps into the chest fitter of a column: the tick in which the player overlaps it. */
    static void stepIn(ServerPlayer player, BlockPos chest) {
        place(player, chest.getX() + 0.5D, chest.getY() - 1.0D, chest.getZ() + 0.5D);
        HOST.tick();
    }

    /** A player builds a full column at chest and steps into it: the tick in which it equips. */
    static ServerPlayer intoColumn(String name, BlockPos chest) {
        ServerPlayer player = join(name, chest.offset(0, -1, 3));
        buildColumn(player, chest);
        stepIn(player, chest);
        return player;
    }

    /** Equips through a column, waits out the equip animation and steps out beside the column, under open sky. */
    static ServerPlayer equipped(String name) {
        BlockPos chest = area();
        ServerPlayer player = intoColumn(name, chest);
        HOST.tick((int) ExoskeletonEquipVisualState.DURATION_TICKS);
        place(player, chest.getX() + 0.5D, chest.getY() - 1.0D, chest.getZ() + 3.5D);
        return player;
    }

    static <T> List<T> received(ServerPlayer player, Class<T> type) {
        return player.connection.received(type);
    }

    static <T> T lastReceived(ServerPlayer player, Class<T> type) {
        List<T> all = received(player, type);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
