// Stand-in for Minecraft's CubeListBuilder: keeps the boxes of a part (nothing reads them back).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Minecraft, which bakes these boxes into the part's cubes, this stub gives baked parts no
 * geometry; each box only records the texture offset and mirror flag set before it.
 */
public final class CubeListBuilder {
    private record Box(int u, int v, boolean mirror, float x, float y, float z,
                       float width, float height, float depth, CubeDeformation deformation) {
    }

    private final List<Box> boxes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    private CubeListBuilder() {
    }

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror() {
        this.mirror = true;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return addBox(x, y, z, width, height, depth, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth,
                                  CubeDeformation deformation) {
        boxes.add(new Box(u, v, mirror, x, y, z, width, height, depth, deformation));
        return this;
    }
}
