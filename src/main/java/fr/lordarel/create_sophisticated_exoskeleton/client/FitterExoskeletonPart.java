/*
 * Lists the six exoskeleton pieces, each paired with the bone name that FitterExoskeletonGeoModel
 * shows or hides. fromStack maps an item stack to its piece by checking it against the mod's item
 * registrations.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import fr.lordarel.create_sophisticated_exoskeleton.ModItems;

import net.minecraft.world.item.ItemStack;

public enum FitterExoskeletonPart {
    HELMET("helmet"),
    CHESTPLATE("chestplate"),
    LEFT_ARM("left_arm"),
    RIGHT_ARM("right_arm"),
    LEGGINGS("leggings"),
    BOOTS("boots");

    private final String boneName;

    FitterExoskeletonPart(String boneName) {
        this.boneName = boneName;
    }

    public String boneName() {
        return boneName;
    }

    /**
     * The checks run in order from helmet to leggings; any other stack, including empty or
     * unrelated ones, falls through.
     */
    public static FitterExoskeletonPart fromStack(ItemStack stack) {
        if (stack.is(ModItems.EXOSKELETON_HELMET.get())) {
            return HELMET;
        }
        if (stack.is(ModItems.EXOSKELETON_CHESTPLATE.get())) {
            return CHESTPLATE;
        }
        if (stack.is(ModItems.EXOSKELETON_LEFT_ARM.get())) {
            return LEFT_ARM;
        }
        if (stack.is(ModItems.EXOSKELETON_RIGHT_ARM.get())) {
            return RIGHT_ARM;
        }
        if (stack.is(ModItems.EXOSKELETON_LEGGINGS.get())) {
            return LEGGINGS;
        }
        // Every stack that matched none of the five checks above returns BOOTS.
        return BOOTS;
    }
}
