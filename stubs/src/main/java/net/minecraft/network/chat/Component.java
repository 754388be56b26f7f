// Stand-in for Minecraft's Component: literal or translatable text, resolved through Language.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return translatable ? Language.getOrDefault(text) : text;
    }

    @Override
    public String toString() {
        // Gives the resolved text in this stub; the game's toString gives a debug form with style.
        return getString();
    }
}
