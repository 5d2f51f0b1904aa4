package com.renlalio.travel;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A placed lunar lamp. {@link #GLOW} picks one of four brightnesses, chosen from the quality of
 * the lamp or charm that placed it.
 */
public class LunarLampBlock extends Block {

    /** Index into {@link #BRIGHTNESS}. */
    public static final IntegerProperty GLOW = IntegerProperty.create("glow", 0, 3);

    private static final int[] BRIGHTNESS = {7, 10, 13, 15};

    /**
     * Effect scale per glow step above the 0.5 floor. At the default 3.0 maximum multiplier this
     * puts the steps at qualities 15, 418 and 822.
     */
    private static final float SCALE_PER_GLOW = 0.85F;

    public LunarLampBlock(Properties properties) {
        super(properties);
        // An ordinary lamp, at effect scale 1.0.
        registerDefaultState(stateDefinition.any().setValue(GLOW, glowFor(1.0F)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(GLOW);
    }

    /** The GLOW for an item of this effect scale; always a legal value, however high the scale. */
    public static int glowFor(float scale) {
        return Math.clamp(Math.round((scale - 0.5F) / SCALE_PER_GLOW), 0, 3);
    }

    /** The light level a lamp of this GLOW gives. */
    public static int lightForGlow(int glow) {
        return BRIGHTNESS[glow];
    }

    /** The light level of a placed lamp. */
    public static int lightFor(BlockState state) {
        return lightForGlow(state.getValue(GLOW));
    }
}
