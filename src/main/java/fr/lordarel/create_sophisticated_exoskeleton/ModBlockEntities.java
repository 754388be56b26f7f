/*
 * Registers one block entity type that all six fitter blocks share. Its factory reads the block
 * state to give each new FitterBlockEntity the item holder for its part. The register method must
 * be given the mod event bus, so that the deferred register fills in while the mod loads.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, CreateSophisticatedExoskeleton.MODID);

    /**
     * The factory calls FITTER_BE.get() from inside its own definition. This works because the
     * lambda only runs when a block entity is created, and by then registration has resolved the
     * holder.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FitterBlockEntity>> FITTER_BE =
            BLOCK_ENTITIES.register("fitter_be", () -> BlockEntityType.Builder.of(
                    (pos, state) -> {
                        if (state.is(ModBlocks.ARMOR_HELMET_FITTER.get())) {
                            return new FitterBlockEntity(ModBlockEntities.FITTER_BE.get(), pos, state, ModItems.EXOSKELETON_HELMET);
                        } else if (state.is(ModBlocks.ARMOR_CHEST_FITTER.get())) {
                            return new FitterBlockEntity(ModBlockEntities.FITTER_BE.get(), pos, state, ModItems.EXOSKELETON_CHESTPLATE);
                        } else if (state.is(ModBlocks.ARMOR_LEFT_ARM_FITTER.get())) {
                            return new FitterBlockEntity(ModBlockEntities.FITTER_BE.get(), pos, state, ModItems.EXOSKELETON_LEFT_ARM);
                        } else if (state.is(ModBlocks.ARMOR_RIGHT_ARM_FITTER.get())) {
                            return new FitterBlockEntity(ModBlockEntities.FITTER_BE.get(), pos, state, ModItems.EXOSKELETON_RIGHT_ARM);
                        } else if (state.is(ModBlocks.ARMOR_LEGGING_FITTER.get())) {
                            return new FitterBlockEntity(ModBlockEntities.FITTER_BE.get(), pos, state, ModItems.EXOSKELETON_LEGGINGS);
                        } else { // ARMOR_BOOTS_FITTER
                            return new FitterBlockEntity(ModBlockEntities.FITTER_BE.get(), pos, state, ModItems.EXOSKELETON_BOOTS);
                        }
                    },
                    ModBlocks.ARMOR_HELMET_FITTER.get(),
                    ModBlocks.ARMOR_CHEST_FITTER.get(),
                    ModBlocks.ARMOR_LEFT_ARM_FITTER.get(),
                    ModBlocks.ARMOR_RIGHT_ARM_FITTER.get(),
                    ModBlocks.ARMOR_LEGGING_FITTER.get(),
                    ModBlocks.ARMOR_BOOTS_FITTER.get()
            ).build(null));

    /**
     * FitterBlock.newBlockEntity calls FITTER_BE.get(), which only resolves after this register
     * call has hooked the deferred register into the mod event bus.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
