// Stand-in for Minecraft's LivingEntity: head/body rotations, effects, attributes, health and the
// fall-flying flag, stored and returned.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private float health = 20.0F;
    private boolean fallFlying;

    protected LivingEntity(Level level, UUID uuid, float width, float height, Attribute... attributes) {
        super(level, uuid, width, height);
        for (Attribute attribute : attributes) {
            this.attributes.put(attribute, new AttributeInstance(attribute));
        }
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    /**
     * Always replaces a present instance of the same effect and returns true; the game merges it
     * with the present instance and can refuse the effect.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getGravity() {
        AttributeInstance gravity = getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.GRAVITY);
        return gravity == null ? 0.08D : gravity.getValue();
    }

    public float getHealth() {
        return health;
    }

    /**
     * Only floored at zero here; the game also caps health at the entity's max health.
     */
    public void setHealth(float health) {
        this.health = Math.max(0.0F, health);
    }

    public void hurt(float amount) {
        setHealth(health - amount);
    }

    public boolean isFallFlying() {
        return fallFlying;
    }
}
