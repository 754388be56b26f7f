// Stand-in for Minecraft's HolderLookup: only the Provider handed to saving and loading.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
