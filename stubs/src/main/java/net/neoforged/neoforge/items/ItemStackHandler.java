// Stand-in for NeoForge's ItemStackHandler: a fixed number of item slots that can be saved.
package net.neoforged.neoforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler {
    protected final List<ItemStack> stacks;

    public ItemStackHandler(int size) {
        this.stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    /** Sets the slot without checking isItemValid, as NeoForge does. */
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    /** Inserts what fits and returns the rest; a stack the slot refuses comes back whole. */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !isItemValid(slot, stack)) {
            return stack;
        }
        ItemStack existing = stacks.get(slot);
        if (!existing.isEmpty() && !ItemStack.isSameItem(existing, stack)) {
            return stack;
        }
        int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - existing.getCount();
        if (limit <= 0) {
            return stack;
        }
        int moved = Math.min(limit, stack.getCount());
        if (!simulate) {
            stacks.set(slot, stack.copyWithCount(existing.getCount() + moved));
            onContentsChanged(slot);
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    public int getSlotLimit(int slot) {
        return 99;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    protected void onContentsChanged(int slot) {
    }

    protected void onLoad() {
    }

    /**
     * Saves each nonempty slot under its own key, while NeoForge writes an Items list whose
     * entries hold a Slot number, so the saves of the two are not interchangeable.
     */
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Size", stacks.size());
        for (int slot = 0; slot < stacks.size(); slot++) {
            if (!stacks.get(slot).isEmpty()) {
                tag.put("Slot" + slot, stacks.get(slot).save(registries));
            }
        }
        return tag;
    }

    /**
     * The saved Size is not read, so the slot count stays as constructed, while NeoForge resizes
     * the handler to it.
     */
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        for (int slot = 0; slot < stacks.size(); slot++) {
            stacks.set(slot, ItemStack.parseOptional(registries, tag.getCompound("Slot" + slot)));
        }
        onLoad();
    }
}
