// Stand-in for Minecraft's BuiltInRegistries: the four registries the mod uses, holding the few
// vanilla entries the mod or its config names, plus what the registry events add.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);
    private static final List<Registry<?>> ALL = List.of(BLOCK, ITEM, BLOCK_ENTITY_TYPE, CREATIVE_MODE_TAB);

    static {
        // Only these three vanilla entries exist here; Minecraft fills these registries with every
        // vanilla entry.
        ITEM.register(ResourceLocation.withDefaultNamespace("iron_ingot"), new Item(new Item.Properties()));
        CREATIVE_MODE_TAB.register(CreativeModeTabs.BUILDING_BLOCKS.location(),
                CreativeModeTab.builder().title(Component.translatable("itemGroup.buildingBlocks")).build());
        CREATIVE_MODE_TAB.register(CreativeModeTabs.COMBAT.location(),
                CreativeModeTab.builder().title(Component.translatable("itemGroup.combat")).build());
    }

    private BuiltInRegistries() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : ALL) {
            if (registry.key() == key) {
                return (Registry<T>) registry;
            }
        }
        throw new IllegalArgumentException("No registry " + key);
    }
}
