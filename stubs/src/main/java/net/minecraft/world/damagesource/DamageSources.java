// Stand-in for Minecraft's DamageSources: factory of damage sources over the DAMAGE_TYPE registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    /** Damage types come from the given registries, or the built-in ones when those have none. */
    public DamageSources(RegistryAccess registries) {
        // The fallback to the built-in registry exists only in this stub; the game's DamageSources
        // requires the damage type registry and throws when it is absent.
        this.damageTypes = registries.<DamageType>registry(Registries.DAMAGE_TYPE).orElse(BuiltInRegistries.DAMAGE_TYPE);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(holder(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(holder(key), direct, causing);
    }

    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        return damageTypes.getHolderOrThrow(key);
    }

    /**
     * Each call builds a new DamageSource here, whereas the game's class creates its fixed sources
     * such as generic, magic and fall once in the constructor and returns those same instances.
     */
    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return source(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE);
    }

    public DamageSource inFire() {
        return source(DamageTypes.IN_FIRE);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL);
    }

    public DamageSource freeze() {
        return source(DamageTypes.FREEZE);
    }

    public DamageSource drown() {
        return source(DamageTypes.DROWN);
    }

    public DamageSource starve() {
        return source(DamageTypes.STARVE);
    }

    public DamageSource lightningBolt() {
        return source(DamageTypes.LIGHTNING_BOLT);
    }

    public DamageSource genericKill() {
        return source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource thorns(Entity source) {
        return source(DamageTypes.THORNS, source, source);
    }

    public DamageSource thrown(Entity projectile, Entity thrower) {
        return source(DamageTypes.THROWN, projectile, thrower);
    }

    /** An explosion set off by a player counts as a player explosion, as in the game. */
    public DamageSource explosion(Entity direct, Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
