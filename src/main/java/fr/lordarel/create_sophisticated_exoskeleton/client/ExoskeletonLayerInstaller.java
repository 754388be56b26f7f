/*
 * Installs exoskeleton rendering on a player renderer through reflection. It first swaps the
 * renderer's model field for the given player model, then inserts the layer into the renderer's
 * layer list just before the first armor-like layer, so it renders before that layer. Fields are
 * located by type on LivingEntityRenderer. If the list can't be reached or no armor layer is
 * present, the layer is appended with addLayer instead. A failed model swap throws.
 */
package fr.lordarel.create_sophisticated_exoskeleton.client;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

public final class ExoskeletonLayerInstaller {
    private ExoskeletonLayerInstaller() {
    }

    public static void install(PlayerRenderer playerRenderer,
                               PlayerModel<AbstractClientPlayer> playerModel,
                               ExoskeletonRenderLayer layer) {
        // Runs before the layer insertion, so if the model field can't be set the exception leaves
        // the layer uninstalled.
        replacePlayerModel(playerRenderer, playerModel);

        try {
            Field layersField = findField(List.class);
            // The list read here is the renderer's own field value, so inserting into it changes
            // the render order directly.
            List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers =
                    (List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>>) layersField.get(playerRenderer);
            int armorLayerIndex = findArmorLayerIndex(layers);
            if (armorLayerIndex >= 0) {
                // Inserting at the armor index shifts that layer and all later ones back by one.
                layers.add(armorLayerIndex, layer);
            } else {
                playerRenderer.addLayer(layer);
            }
        } catch (ReflectiveOperationException exception) {
            playerRenderer.addLayer(layer);
        }
    }

    private static void replacePlayerModel(PlayerRenderer playerRenderer,
                                           PlayerModel<AbstractClientPlayer> playerModel) {
        try {
            Field modelField = findField(EntityModel.class);
            modelField.set(playerRenderer, playerModel);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to install the exoskeleton charge player model", exception);
        }
    }

    // Locates the first field of LivingEntityRenderer whose type matches, independent of its mapped name.
    private static Field findField(Class<?> fieldType) throws NoSuchFieldException {
        for (Field field : LivingEntityRenderer.class.getDeclaredFields()) {
            // Uses isAssignableFrom, so a field declared with a subtype also matches; the first
            // match in declaration order wins.
            if (fieldType.isAssignableFrom(field.getType())) {
                // Needed because the matched field may not be public.
                field.setAccessible(true);
                return field;
            }
        }

        throw new NoSuchFieldException(fieldType.getName());
    }

    private static int findArmorLayerIndex(List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers) {
        for (int i = 0; i < layers.size(); i++) {
            String layerName = layers.get(i).getClass().getName();
            // Matching is by class-name suffix, so any layer class whose name ends in ArmorLayer
            // counts, whatever its package.
            if (layerName.endsWith("HumanoidArmorLayer") || layerName.endsWith("ArmorLayer")) {
                return i;
            }
        }

        // -1 tells install that no armor layer exists, so it appends the layer instead.
        return -1;
    }
}
