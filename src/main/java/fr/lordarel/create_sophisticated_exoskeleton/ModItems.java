/*
 * Registers the mod's items: one block item for each of the six fitter blocks in ModBlocks, and
 * six exoskeleton piece items that stack to one. Each field is a deferred holder bound to ITEMS. A
 * holder only resolves to a real item after register has attached ITEMS to the mod event bus and
 * the registry event has run. Reading the fields earlier, for example from a static initialiser
 * elsewhere, fails.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * The mod id is the namespace, so each name below becomes an id of the form modid:name, such
     * as modid:armor_helmet_fitter.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(CreateSophisticatedExoskeleton.MODID);

    // Blocs fitters
    public static final DeferredItem<BlockItem> ARMOR_HELMET_FITTER_ITEM = ITEMS.registerSimpleBlockItem(
            "armor_helmet_fitter", ModBlocks.ARMOR_HELMET_FITTER);

    /**
     * Every fitter item takes a ModBlocks holder, so the block register must also be on the mod
     * bus or the block item has no block to resolve.
     */
    public static final DeferredItem<BlockItem> ARMOR_CHEST_FITTER_ITEM = ITEMS.registerSimpleBlockItem(
            "armor_chest_fitter", ModBlocks.ARMOR_CHEST_FITTER);

    public static final DeferredItem<BlockItem> ARMOR_LEFT_ARM_FITTER_ITEM = ITEMS.registerSimpleBlockItem(
            "armor_left_arm_fitter", ModBlocks.ARMOR_LEFT_ARM_FITTER);

    public static final DeferredItem<BlockItem> ARMOR_RIGHT_ARM_FITTER_ITEM = ITEMS.registerSimpleBlockItem(
            "armor_right_arm_fitter", ModBlocks.ARMOR_RIGHT_ARM_FITTER);

    public static final DeferredItem<BlockItem> ARMOR_LEGGING_FITTER_ITEM = ITEMS.registerSimpleBlockItem(
            "armor_legging_fitter", ModBlocks.ARMOR_LEGGING_FITTER);

    public static final DeferredItem<BlockItem> ARMOR_BOOTS_FITTER_ITEM = ITEMS.registerSimpleBlockItem(
            "armor_boots_fitter", ModBlocks.ARMOR_BOOTS_FITTER);

    // Items d'armure de l'exosquelette
    public static final DeferredItem<Item> EXOSKELETON_HELMET = ITEMS.registerSimpleItem(
            "exoskeleton_helmet", new Item.Properties().stacksTo(1));

    /**
     * stacksTo(1) keeps every exoskeleton piece unstackable, so one piece fills one inventory
     * slot.
     */
    public static final DeferredItem<Item> EXOSKELETON_CHESTPLATE = ITEMS.registerSimpleItem(
            "exoskeleton_chestplate", new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> EXOSKELETON_LEFT_ARM = ITEMS.registerSimpleItem(
            "exoskeleton_left_arm", new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> EXOSKELETON_RIGHT_ARM = ITEMS.registerSimpleItem(
            "exoskeleton_right_arm", new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> EXOSKELETON_LEGGINGS = ITEMS.registerSimpleItem(
            "exoskeleton_leggings", new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> EXOSKELETON_BOOTS = ITEMS.registerSimpleItem(
            "exoskeleton_boots", new Item.Properties().stacksTo(1));

    public static void register(IEventBus modEventBus) {
        // This must receive the mod event bus, not the game bus, because registry events fire on
        // the mod bus.
        ITEMS.register(modEventBus);
    }
}
