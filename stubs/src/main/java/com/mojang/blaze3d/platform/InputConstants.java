// Stand-in for Mojang's InputConstants: key types, the key codes the mod names, and each key's
// translation name and display name.
package com.mojang.blaze3d.platform;

import java.util.Locale;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_LALT = GLFW.GLFW_KEY_LEFT_ALT;
    public static final int KEY_SPACE = GLFW.GLFW_KEY_SPACE;
    public static final int KEY_LSHIFT = GLFW.GLFW_KEY_LEFT_SHIFT;
    public static final int KEY_LCONTROL = GLFW.GLFW_KEY_LEFT_CONTROL;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            // Mouse and scancode keys all get key.keyboard.unknown here; Minecraft names them, for
            // example key.mouse.left.
            if (type != Type.KEYSYM) {
                return "key.keyboard.unknown";
            }
            if (value >= GLFW.GLFW_KEY_A && value <= GLFW.GLFW_KEY_Z) {
                return "key.keyboard." + (char) ('a' + value - GLFW.GLFW_KEY_A);
            }
            // Any keysym other than a letter or these four, such as a digit or F1, is unknown in
            // this stub, though Minecraft names it.
            return switch (value) {
                case GLFW.GLFW_KEY_SPACE -> "key.keyboard.space";
                case GLFW.GLFW_KEY_LEFT_SHIFT -> "key.keyboard.left.shift";
                case GLFW.GLFW_KEY_LEFT_CONTROL -> "key.keyboard.left.control";
                case GLFW.GLFW_KEY_LEFT_ALT -> "key.keyboard.left.alt";
                default -> "key.keyboard.unknown";
            };
        }

        /** Letter keys show their letter; other keys their translated name. */
        public Component getDisplayName() {
            String name = getName();
            String last = name.substring(name.lastIndexOf('.') + 1);
            return last.length() == 1 ? Component.literal(last.toUpperCase(Locale.ROOT)) : Component.translatable(name);
        }
    }
}
