// Stand-in for Minecraft's LevelReader: a BlockGetter that can also answer light and emptiness.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {

    int getMaxLocalRawBrightness(BlockPos pos);
}
