// Stand-in for FML's IConfigSpec: a config description the loader can load from a file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the file (writing it with defaults when missing or corrected) and makes the values readable. */
    void load(Path file);

    boolean isLoaded();
}
