// Stand-in for Minecraft's ClientLevel: the client's copy of the level it plays in (isClientSide is true).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;
    private Level serverLevel;

    /** The registries and recipes are those the server sent on join. */
    public ClientLevel(RegistryAccess registryAccess, RecipeManager recipeManager, ResourceKey<Level> dimension) {
        super(true, dimension);
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** Takes the server level's clock, as the time packets would. */
    public void syncTime(Level server) {
        gameTime = server.getGameTime();
    }

    /** The server level whose blocks this client sees, as the chunk packets would bring them. */
    public void mirror(Level serverLevel) {
        this.serverLevel = serverLevel;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return serverLevel == null ? super.getBlockState(pos) : serverLevel.getBlockState(pos);
    }

    /** The client's own copy of the server's block entity, built from its update tag when first seen. */
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (serverLevel == null) return super.getBlockEntity(pos);
        BlockEntity source = serverLevel.getBlockEntity(pos);
        if (source == null) return null;
        BlockEntity copy = super.getBlockEntity(pos);
        if (copy != null && copy.getType() == source.getType()) return copy;
        copy = source.getType().create(pos.immutable(), source.getBlockState());
        copy.loadWithComponents(source.getUpdateTag(registryAccess), registryAccess);
        setBlockEntity(copy);
        return copy;
    }
}
