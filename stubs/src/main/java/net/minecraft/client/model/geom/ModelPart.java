// Stand-in for Minecraft's ModelPart: a tree of named parts with position, rotation and visibility.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final String name;
    private final Map<String, ModelPart> children;

    public ModelPart(String name, Map<String, ModelPart> children) {
        this.name = name;
        this.children = new LinkedHashMap<>(children);
    }

    public String name() {
        return name;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }


    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    /** Copies position and rotation, not visibility. */
    public void copyFrom(ModelPart other) {
        setPos(other.x, other.y, other.z);
        setRotation(other.xRot, other.yRot, other.zRot);
    }

    /** "Draws" this part and then its children; an invisible part hides its children too. */
    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        if (!visible) {
            return;
        }
        // poseStack, light and overlay are ignored: no translate, rotate, push or pop happens, and
        // the part's position never reaches the consumer, unlike Minecraft.
        consumer.draw(name, xRot, yRot, zRot);
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer, packedLight, packedOverlay);
        }
    }
}
