/*
 * Holds one exoskeleton part in a single-slot item handler that accepts only the item given at
 * construction. Every content change marks the block entity dirty and, on the server, pushes a
 * block update. That update's packet carries the saved tag, so the client copy matches. The slot
 * is written to and read from the same "inventory" key of the block entity's tag.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jetbrains.annotations.NotNull;

/**
 * Block entity of the six fitters: one slot that only takes the exoskeleton part the fitter was
 * built for. The slot is saved with the block entity and sent to clients, whose copy the fitter
 * renderer draws.
 */
public class FitterBlockEntity extends BlockEntity {
    private final DeferredItem<Item> expectedItem;
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Resolves the deferred item on each check, so the comparison uses the registered item
            // rather than one captured at construction. An insert of any other item is returned
            // unchanged.
            return stack.is(expectedItem.get());
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Only the server sends the change; clients receive it through the update packet.
            if (level != null && !level.isClientSide) {
                // Passing the same state as old and new leaves the block as it is and only makes
                // the server send getUpdatePacket's data to clients.
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    };

    public FitterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, DeferredItem<Item> expectedItem) {
        super(type, pos, state);
        this.expectedItem = expectedItem;
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        // Includes saveAdditional's inventory, so the chunk data sent to a client already holds
        // the part.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
