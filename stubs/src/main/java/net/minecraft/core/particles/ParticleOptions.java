// Stand-in for Minecraft's ParticleOptions: one particle to show, of some type.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
