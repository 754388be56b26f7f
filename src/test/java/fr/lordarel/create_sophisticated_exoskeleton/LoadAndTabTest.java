/*
 * Checks what the mod's load leaves behind in the shared Game harness. It covers registry entries
 * counted by the mod's namespace, the config values, the payloads registered in each network
 * direction and the key mappings. It also covers the client wiring of layers, block entity
 * renderers and player renderers, and the contents and icon of the creative tab. The count and
 * paths helpers reduce registries to numbers and item paths so they can be compared as plain
 * values.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lordarel.create_sophisticated_exoskeleton.client.ChargingPlayerModel;
import fr.lordarel.create_sophisticated_exoskeleton.client.ExoskeletonRenderLayer;

import java.util.List;

import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

class LoadAndTabTest {
    private static final String MODID = CreateSophisticatedExoskeleton.MODID;

    /** What the launcher's load leaves registered and set up. */
    @Test
    void loadRegistersEverythingTheGameAsksFor() {
        // Touching Game.HOST makes sure the harness, and with it the load, is set up before its
        // warnings are read.
        Game.HOST.getClass();
        assertTrue(Game.HOST.warnings().isEmpty(), Game.HOST.warnings().toString());
        assertEquals(7, BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals(MODID)).count());
        // The 14 items match the 14 entries the creative tab is expected to list.
        assertEquals(14, BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(MODID)).count());
        assertEquals(ModBlockEntities.FITTER_BE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath(MODID, "fitter_be")));
        assertTrue(Config.SPEC.isLoaded());
        // These are the config values as loaded: 42 and a list holding only the iron ingot id.
        assertEquals(42, Config.magicNumber);
        assertEquals("[minecraft:iron_ingot]", Config.items.toString());
        // The 8 payloads to the client and 6 to the server make up the 14 that PayloadCodecTest
        // round-trips.
        assertEquals(8, count(NetworkRegistry.Direction.PLAY_TO_CLIENT));
        assertEquals(6, count(NetworkRegistry.Direction.PLAY_TO_SERVER));
        // Exactly three mappings, compared in this order by their translation keys.
        assertEquals(List.of("key.create_sophisticated_exoskeleton.climb", "key.create_sophisticated_exoskeleton.solar_charge",
                "key.create_sophisticated_exoskeleton.water_mode"), Game.HOST.keyMappings().stream().map(key -> key.getName()).toList());
        assertTrue(Game.HOST.layerDefinitions().containsKey(CreateSophisticatedExoskeleton.ClientModEvents.EXOSKELETON_LAYER));
        assertTrue(Game.HOST.blockEntityRendererProviders().containsKey(ModBlockEntities.FITTER_BE.get()));
        // Every skin model gets a renderer whose model is replaced and whose first two layers are
        // the exoskeleton layer and then the armor layer, in that order.
        for (PlayerSkin.Model skin : PlayerSkin.Model.values()) {
            PlayerRenderer renderer = Game.HOST.playerRenderer(skin);
            assertInstanceOf(ChargingPlayerModel.class, renderer.getModel());
            assertInstanceOf(ExoskeletonRenderLayer.class, renderer.layers().get(0));
            assertInstanceOf(HumanoidArmorLayer.class, renderer.layers().get(1));
        }
        // The harness records ten event subscribers after the load.
        assertEquals(10, Game.HOST.subscribers().size());
    }

    /** The tab's title comes from the language file and it lists the 14 items in order. */
    @Test
    void creativeTabListsTheItemsInOrder() {
        CreativeModeTab tab = CreateSophisticatedExoskeleton.create_sophisticated_exoskeleton_tab.get();
        assertEquals("Exoskeleton", tab.getDisplayName().getString());
        assertEquals(List.of("example_item", "example_block", "armor_helmet_fitter", "armor_chest_fitter", "armor_left_arm_fitter",
                "armor_right_arm_fitter", "armor_legging_fitter", "armor_boots_fitter", "exoskeleton_helmet", "exoskeleton_chestplate",
                "exoskeleton_left_arm", "exoskeleton_right_arm", "exoskeleton_leggings", "exoskeleton_boots"), paths(tab));
        // The vanilla building blocks tab shows exactly one entry here, the example block.
        assertEquals(List.of("example_block"), paths(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.BUILDING_BLOCKS.location())));
        assertTrue(tab.getIconItem().is(ModItems.EXOSKELETON_CHESTPLATE.get()));
    }

    /**
     * Display items are reduced to registry paths with the namespace dropped, keeping the tab's
     * order.
     */
    private static List<String> paths(CreativeModeTab tab) {
        return tab.getDisplayItems().stream().map(ItemStack::getItem).map(item -> BuiltInRegistries.ITEM.getKey(item).getPath()).toList();
    }

    /**
     * Counts registered payloads whose direction matches, whichever namespace they use.
     */
    private static long count(NetworkRegistry.Direction direction) {
        return NetworkRegistry.payloads().values().stream().filter(registration -> registration.direction() == direction).count();
    }
}
