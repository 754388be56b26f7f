// Stand-in for Minecraft's Options: the vanilla movement key mappings, the hide-GUI flag and the
// camera type.
package net.minecraft.client;

import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /**
     * Only the seven movement mappings are returned; in Minecraft, keyMappings is an array field
     * that holds every binding.
     */
    public List<KeyMapping> keyMappings() {
        return List.of(keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint);
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
