/*
 * Registers the six fitter blocks. Each is a FitterBlock with the same metal map colour, strength
 * 3 and non-occluding properties, and they differ only in registry name and FitterType. The type
 * decides which exoskeleton item a fitter accepts, and only the chestplate type checks the
 * surrounding layout. ModBlockEntities binds its shared block entity type to these holders and
 * picks the part item by the holder a state belongs to.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry for all blocks in the mod.
 */
public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(CreateSophisticatedExoskeleton.MODID);

    /**
     * strength(3.0f) sets both hardness and blast resistance to 3. noOcclusion keeps the block
     * from culling its neighbours' faces.
     */
    public static final DeferredBlock<Block> ARMOR_HELMET_FITTER = BLOCKS.register("armor_helmet_fitter",
            () -> new FitterBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(3.0f)
                            .noOcclusion(),
                    FitterBlock.FitterType.HELMET
            ));

    /**
     * The chest fitter anchors the suit layout. FitterBlock looks for the helmet fitter above it,
     * the left arm to the west, the right arm to the east, the leggings below and the boots two
     * blocks below.
     */
    public static final DeferredBlock<Block> ARMOR_CHEST_FITTER = BLOCKS.register("armor_chest_fitter",
            () -> new FitterBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(3.0f)
                            .noOcclusion(),
                    FitterBlock.FitterType.CHESTPLATE
            ));

    public static final DeferredBlock<Block> ARMOR_LEFT_ARM_FITTER = BLOCKS.register("armor_left_arm_fitter",
            () -> new FitterBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(3.0f)
                            .noOcclusion(),
                    FitterBlock.FitterType.LEFT_ARM
            ));

    public static final DeferredBlock<Block> ARMOR_RIGHT_ARM_FITTER = BLOCKS.register("armor_right_arm_fitter",
            () -> new FitterBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(3.0f)
                            .noOcclusion(),
                    FitterBlock.FitterType.RIGHT_ARM
            ));

    public static final DeferredBlock<Block> ARMOR_LEGGING_FITTER = BLOCKS.register("armor_legging_fitter",
            () -> new FitterBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(3.0f)
                            .noOcclusion(),
                    FitterBlock.FitterType.LEGGINGS
            ));

    /**
     * Only the boots fitter keeps its collision box, because FitterBlock gives every other type an
     * empty shape. So the boots fitter is what a player stands on after being teleported one block
     * below the chest fitter.
     */
    public static final DeferredBlock<Block> ARMOR_BOOTS_FITTER = BLOCKS.register("armor_boots_fitter",
            () -> new FitterBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(3.0f)
                            .noOcclusion(),
                    FitterBlock.FitterType.BOOTS)
            );

    /**
     * These holders can only be resolved after this call hooks the register into the mod event
     * bus.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
