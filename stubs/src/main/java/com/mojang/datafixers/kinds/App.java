// Stand-in for DataFixerUpper's App: a value of kind F applied to A (here only RecordCodecBuilder uses it).
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
