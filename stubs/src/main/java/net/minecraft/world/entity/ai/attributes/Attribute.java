// Stand-in for Minecraft's Attribute: an attribute kind and its default base value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
