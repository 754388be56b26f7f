/*
 * Declares four common config values on one spec builder and, when the config loads, copies them
 * into public static fields that the rest of the mod reads. The item list is checked entry by
 * entry against the item registry, then resolved into a set of items. The fields hold Java
 * defaults until the Loading event has run, so readers must run after loading.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * COMMON config, registered by the mod constructor. The public fields are filled when the config
 * loads, before common setup reads them.
 */
@EventBusSubscriber(modid = CreateSophisticatedExoskeleton.MODID, bus = EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Shared by every define below; each define adds its key to the spec in declaration order.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue LOG_DIRT_BLOCK = BUILDER
            .comment("Whether to log the dirt block on common setup")
            .define("logDirtBlock", true);

    private static final ModConfigSpec.IntValue MAGIC_NUMBER = BUILDER
            .comment("A magic number")
            .defineInRange("magicNumber", 42, 0, Integer.MAX_VALUE);

    private static final ModConfigSpec.ConfigValue<String> MAGIC_NUMBER_INTRODUCTION = BUILDER
            .comment("What you want the introduction message to be for the magic number")
            .define("magicNumberIntroduction", "The magic number is... ");

    /**
     * Registry names of the items logged on common setup.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> ITEM_STRINGS = BUILDER
            .comment("A list of items to log on common setup.")
            .defineListAllowEmpty("items", List.of("minecraft:iron_ingot"), () -> "", Config::validateItemName);

    /**
     * Static fields initialise top to bottom, so build() sees exactly the four values defined
     * above it.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    public static boolean logDirtBlock;
    public static int magicNumber;
    public static String magicNumberIntroduction;
    public static Set<Item> items;

    /**
     * Accepts an entry only if it is a String naming a registered item; anything else fails
     * validation.
     */
    private static boolean validateItemName(final Object obj) {
        return obj instanceof String itemName && BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(itemName));
    }

    /**
     * Only the Loading event is handled, so these fields are filled once per load and not by a
     * reload event.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading event) {
        logDirtBlock = LOG_DIRT_BLOCK.get();
        magicNumber = MAGIC_NUMBER.get();
        magicNumberIntroduction = MAGIC_NUMBER_INTRODUCTION.get();

        // The registry names are turned into the items they name.
        items = ITEM_STRINGS.get().stream()
                .map(itemName -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName)))
                .collect(Collectors.toSet());
    }
}
