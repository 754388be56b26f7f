// Stand-in for Minecraft's MultiBufferSource. Recorder keeps, per render type, what was drawn
// into it, in order, so a run can read it back.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    record Drawn(String name, float xRot, float yRot, float zRot) {
    }

    final class Recorder implements MultiBufferSource {
        private final Map<RenderType, List<Drawn>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            List<Drawn> list = drawn.computeIfAbsent(renderType, ignored -> new ArrayList<>());
            return (name, xRot, yRot, zRot) -> list.add(new Drawn(name, xRot, yRot, zRot));
        }

        public Map<RenderType, List<Drawn>> drawn() {
            return drawn;
        }

        /** Everything drawn with the given texture, in drawing order. */
        public List<Drawn> drawnWith(net.minecraft.resources.ResourceLocation texture) {
            List<Drawn> result = new ArrayList<>();
            drawn.forEach((type, list) -> {
                if (type.texture().equals(texture)) result.addAll(list);
            });
            return result;
        }

        public List<String> namesDrawnWith(net.minecraft.resources.ResourceLocation texture) {
            return drawnWith(texture).stream().map(Drawn::name).toList();
        }
    }
}
