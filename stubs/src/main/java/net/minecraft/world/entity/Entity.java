// Stand-in for Minecraft's Entity: stored state only (position, motion, rotations and their "O"
// copies, tags, persistent data, flags a run can set); nothing moves unless something sets it.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final UUID uuid;
    private final Level level;
    private final float width;
    private final float height;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private float xRot;
    private float yRot;
    public float xRotO;
    public float yRotO;
    public boolean hurtMarked;
    public float fallDistance;
    public int tickCount;
    private int airSupply = 300;
    private boolean removed;
    private boolean sprinting;
    private boolean swimming;
    private boolean inWater;
    private boolean invisible;
    private boolean passenger;

    protected Entity(Level level, UUID uuid, float width, float height) {
        this.level = level;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /**
     * Moves the entity on any level; the game's version acts only on a server level, and there
     * also moves passengers along.
     */
    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * Any float is stored, NaN and infinities included; the game refuses non-finite rotations and
     * keeps the old value.
     */
    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public AABB getBoundingBox() {
        double half = width / 2.0D;
        return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + height, position.z + half);
    }

    public float getBbHeight() {
        return height;
    }

    public void resetFallDistance() {
        fallDistance = 0.0F;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /**
     * Always false in this stub, since nothing sets it; the same holds for isInvisible and
     * isPassenger, which the game reads from entity flags and the vehicle.
     */
    public boolean isSwimming() {
        return swimming;
    }

    public boolean isInWater() {
        return inWater;
    }

    public void setInWater(boolean inWater) {
        this.inWater = inWater;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public boolean isPassenger() {
        return passenger;
    }
}
