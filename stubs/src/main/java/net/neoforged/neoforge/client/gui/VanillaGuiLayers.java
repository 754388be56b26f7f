// Stand-in for NeoForge's VanillaGuiLayers: the ids of the vanilla GUI layers the stand-in draws.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Lists only five vanilla layers, while NeoForge's class names many more, such as the crosshair.
 */
public final class VanillaGuiLayers {
    public static final ResourceLocation HOTBAR = ResourceLocation.withDefaultNamespace("hotbar");
    public static final ResourceLocation PLAYER_HEALTH = ResourceLocation.withDefaultNamespace("player_health");
    public static final ResourceLocation FOOD_LEVEL = ResourceLocation.withDefaultNamespace("food_level");
    public static final ResourceLocation EXPERIENCE_BAR = ResourceLocation.withDefaultNamespace("experience_bar");
    public static final ResourceLocation EXPERIENCE_LEVEL = ResourceLocation.withDefaultNamespace("experience_level");
    public static final List<ResourceLocation> ORDER = List.of(HOTBAR, PLAYER_HEALTH, FOOD_LEVEL, EXPERIENCE_BAR, EXPERIENCE_LEVEL);

    private VanillaGuiLayers() {
    }
}
