// Stand-in for DataFixerUpper's K1: marker for a type constructor used as App's witness.
package com.mojang.datafixers.kinds;

public interface K1 {
}
