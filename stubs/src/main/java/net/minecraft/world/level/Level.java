// Stand-in for Minecraft's Level: one side's view of the shared world (blocks, clock, weather) with
// its own block entities; rays and boxes are tested against block collision shapes for real.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements BlockGetter {
    /**
     * Holds no registries, whereas the real method returns the level's registry access.
     */
    private static final HolderLookup.Provider REGISTRY_ACCESS = new HolderLookup.Provider() {
    };
    public final boolean isClientSide;
    protected final Shared shared;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Sound> sounds = new ArrayList<>();

    protected Level(Shared shared, boolean isClientSide) {
        this.shared = shared;
        this.isClientSide = isClientSide;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRY_ACCESS;
    }

    public abstract List<? extends Player> players();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return shared.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Ignores flags and always returns true; the real method returns false when the position is
     * out of range or the state is unchanged, and it updates neighbours and clients as the flags
     * ask.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) {
            shared.blocks.remove(pos);
        } else {
            shared.blocks.put(pos, state);
        }
        getBlockEntity(pos);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /** This side's block entity at pos; created when the block there is an entity block and has none yet. */
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockState state = getBlockState(pos);
        BlockEntity current = blockEntities.get(pos);
        if (current != null && current.getBlockState() == state) {
            return current;
        }
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) {
                created.setLevel(this);
                blockEntities.put(pos, created);
            }
            return created;
        }
        return null;
    }

    public abstract void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    public long getGameTime() {
        return shared.gameTime;
    }

    public void setDayTime(long dayTime) {
        shared.dayTime = dayTime;
    }

    /** Day for the first half of each 24000-tick day. */
    public boolean isDay() {
        // The real check reads sky darkness instead, so there a thunderstorm or a dimension with
        // fixed time can make it false.
        return Math.floorMod(shared.dayTime, 24000L) < 12000L;
    }

    public boolean isRaining() {
        return shared.raining;
    }

    public void setRaining(boolean raining) {
        shared.raining = raining;
    }

    public boolean isThundering() {
        return shared.thundering;
    }

    /** True when no block stands at or above pos in its column. */
    public boolean canSeeSky(BlockPos pos) {
        for (BlockPos other : shared.blocks.keySet()) {
            if (other.getX() == pos.getX() && other.getZ() == pos.getZ() && other.getY() >= pos.getY()) {
                return false;
            }
        }
        return true;
    }

    /** The nearest block along the ray whose collision shape is not empty, entered through which face. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] origin = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        BlockHitResult best = null;
        double bestT = Double.MAX_VALUE;
        for (int x = floor(Math.min(from.x, to.x)); x <= floor(Math.max(from.x, to.x)); x++) {
            for (int y = floor(Math.min(from.y, to.y)); y <= floor(Math.max(from.y, to.y)); y++) {
                for (int z = floor(Math.min(from.z, to.z)); z <= floor(Math.max(from.z, to.z)); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Always uses the collision shape and never fluids, whatever the context's
                    // block and fluid modes say; the real clip honours both.
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
                    if (shape.isEmpty()) {
                        continue;
                    }
                    AABB box = shape.bounds().move(x, y, z);
                    double[] low = {box.minX, box.minY, box.minZ};
                    double[] high = {box.maxX, box.maxY, box.maxZ};
                    double near = Double.NEGATIVE_INFINITY;
                    double far = Double.POSITIVE_INFINITY;
                    int nearAxis = -1;
                    for (int axis = 0; axis < 3; axis++) {
                        if (Math.abs(delta[axis]) < 1.0E-12) {
                            if (origin[axis] < low[axis] || origin[axis] > high[axis]) {
                                far = Double.NEGATIVE_INFINITY;
                            }
                            continue;
                        }
                        double t1 = (low[axis] - origin[axis]) / delta[axis];
                        double t2 = (high[axis] - origin[axis]) / delta[axis];
                        if (Math.min(t1, t2) > near) {
                            near = Math.min(t1, t2);
                            nearAxis = axis;
                        }
                        far = Math.min(far, Math.max(t1, t2));
                    }
                    if (nearAxis >= 0 && near <= far && near >= 0.0D && near <= 1.0D && near < bestT) {
                        bestT = near;
                        Direction face = Direction.entering(Direction.Axis.values()[nearAxis], delta[nearAxis] > 0);
                        best = new BlockHitResult(from.add(delta[0] * near, delta[1] * near, delta[2] * near), face, pos, false);
                    }
                }
            }
        }
        if (best != null) {
            return best;
        }
        int axis = Math.abs(delta[0]) >= Math.abs(delta[1]) && Math.abs(delta[0]) >= Math.abs(delta[2]) ? 0
                : Math.abs(delta[1]) >= Math.abs(delta[2]) ? 1 : 2;
        return BlockHitResult.miss(to, Direction.entering(Direction.Axis.values()[axis], delta[axis] <= 0),
                BlockPos.containing(to.x, to.y, to.z));
    }

    /** True when the box overlaps no block collision shape. */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = floor(box.minX); x <= floor(box.maxX); x++) {
            for (int y = floor(box.minY); y <= floor(box.maxY); y++) {
                for (int z = floor(box.minZ); z <= floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Only block shapes count and the entity argument is unused; the real check
                    // also counts entity collisions and the world border.
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
                    if (!shape.isEmpty() && shape.bounds().move(x, y, z).intersects(box)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Records the sound instead of playing it, and the excepted player is not left out.
        sounds.add(new Sound(pos, sound, source, volume, pitch));
    }

    /** Sounds played on this side, in order. */
    public List<Sound> sounds() {
        return sounds;
    }

    private static int floor(double value) {
        return (int) Math.floor(value);
    }

    public record Sound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** The world both sides of the integrated server see: blocks, game and day time, weather. */
    public static final class Shared {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        long gameTime;
        long dayTime;
        boolean raining;
        boolean thundering;

        public void tick() {
            gameTime++;
            dayTime++;
        }

        /** Sets the clock, as a time reset or a level whose clock is behind would. */
        public void setGameTime(long gameTime) {
            this.gameTime = gameTime;
        }
    }
}
