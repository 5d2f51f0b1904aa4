// Stand-in for Minecraft's ClientLevel: the client's copy of the level it plays in (isClientSide is true).
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;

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
}
