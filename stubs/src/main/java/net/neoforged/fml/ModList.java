// Stand-in for FML's ModList: which mods are present (this mod, its companions and the host).
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Set<String> PRESENT = Set.of("renlalio", "curios", "jei", "neoforge", "minecraft");

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return PRESENT.contains(modId);
    }
}
