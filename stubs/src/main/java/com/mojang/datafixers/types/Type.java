// Stand-in for DataFixerUpper's Type: a data-fixer type, only ever passed as null here.
package com.mojang.datafixers.types;

public interface Type<A> {
}
