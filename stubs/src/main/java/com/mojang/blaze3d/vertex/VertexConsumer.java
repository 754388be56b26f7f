// Stand-in for Mojang's VertexConsumer: instead of vertices it receives each named part or bone
// a renderer would draw, with its rotation, so a run can read what was drawn.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void draw(String name, float xRot, float yRot, float zRot);
}
