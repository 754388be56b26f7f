// Stand-in for Minecraft's EntityRendererProvider: the context renderers bake their models from.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;

        public Context(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
            this.layers = layers;
        }

        /** Bakes a fresh part tree from the registered layer definition. */
        public ModelPart bakeLayer(ModelLayerLocation location) {
            Supplier<LayerDefinition> definition = layers.get(location);
            if (definition == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            // Calls the supplier on every bake in this stub; the game bakes from layer definitions
            // built once when resources load.
            return definition.get().bakeRoot();
        }
    }
}
