/*
 * Declares the mod's tunable numbers as one ModConfigSpec. Each static field, in textual order,
 * adds a named, commented, range-bounded entry to the shared BUILDER, and SPEC freezes them once
 * every entry exists. RenlaLio registers SPEC as the COMMON config, and the loader then fills each
 * value from the file. Callers read the static fields directly; there are no instances.
 */
package com.renlalio;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Static initialisers run top to bottom, so BUILDER must stay the first field and SPEC the last. A
 * value defined after SPEC would not be part of the built spec.
 */
public class Config {
    /**
     * Every definition below mutates this one builder, so it has to be complete before build() is
     * called.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * defineInRange takes key, default, minimum and maximum, so this entry defaults to 3 within 1
     * to 10. The key string names the entry in the config file, so renaming it leaves a player's
     * existing setting behind under the old name.
     */
    public static final ModConfigSpec.IntValue MAX_TRAITS = BUILDER
            .comment("Maximum number of traits a synthesised item can carry.",
                    "When ingredients contribute more than this, the highest-tier traits win.")
            .defineInRange("maxTraits", 3, 1, 10);

    /**
     * Default 400, bounded 1 to 6000; the lower bound of 1 keeps the base duration from ever being
     * zero.
     */
    public static final ModConfigSpec.IntValue SYNTHESIS_TICKS = BUILDER
            .comment("Ticks the alchemy cauldron takes to finish one synthesis or refine,",
                     "before the cauldron's tier and any catalyst are applied.",
                     "One global value rather than per-recipe: players cannot be expected to",
                     "remember a different duration for every recipe, and per-recipe timings would",
                     "be a maintenance burden for no gameplay gain.",
                     "A vanilla furnace takes 200 ticks per item, so the default is a bare tier 1",
                     "cauldron running at HALF a furnace's pace. That is deliberate: speed is",
                     "something the player earns back with a better cauldron and a better catalyst,",
                     "and a starting cauldron that already beat the furnace would leave the whole",
                     "ladder with nothing to sell. A tier 5 cauldron on a refined catalyst runs at",
                     "four times this, which is twice a furnace.")
            .defineInRange("synthesisTicks", 400, 1, 6000);

    /**
     * With the defaults, a tier 5 cauldron is four tiers above the first: 4 × 25 = 100 percent
     * faster, so 400 ticks become 200. Unlike the tick counts, the lower bound here is 0.
     */
    public static final ModConfigSpec.IntValue SPEED_PER_TIER = BUILDER
            .comment("Percent faster the cauldron runs for each tier above the first.",
                     "A tier 1 cauldron takes synthesisTicks; at the default 25 a tier 5 one takes",
                     "half that, and a catalyst in the fuel slot multiplies on top of it.",
                     "This is the other half of what a better cauldron buys -- quality is the half",
                     "a player only sees on the product, and throughput is the half they feel.",
                     "Set to 0 to make every tier run at the same speed.")
            .defineInRange("speedPerTier", 25, 0, 200);

    /**
     * With the defaults, a tier 3 cauldron adds 3 × 10 = 30 on top of the ingredients' mean
     * quality. The bound of 0 to 200 lets this contribution be switched off entirely.
     */
    public static final ModConfigSpec.IntValue QUALITY_PER_TIER = BUILDER
            .comment("Quality a cauldron adds to its product, per tier of the cauldron.",
                     "A synthesis takes the mean quality of its ingredients and adds this times the",
                     "cauldron's tier, so a tier 5 cauldron adds five times what a tier 1 one does.",
                     "Set to 0 to make quality purely inherited, with no cauldron contribution;",
                     "raising it makes better cauldrons matter more than better ingredients.")
            .defineInRange("qualityPerTier", 10, 0, 200);

    /**
     * The only DoubleValue here. Its lower bound of 1.0 means a perfect item is never set to do
     * less than a default-quality one; at 1.0 the two are equal.
     */
    public static final ModConfigSpec.DoubleValue QUALITY_MAX_MULTIPLIER = BUILDER
            .comment("What a perfect item does, as a multiple of one at the default quality.",
                     "Quality scales what an item actually does -- a bomb's damage, and healing when",
                     "that arrives. An item at the default quality always does exactly what its",
                     "recipe says, and this is how far above that quality 999 reaches.",
                     "Stated as the multiplier itself rather than as a rate, because the multiplier",
                     "is the thing anyone actually wants to decide.",
                     "Effect never falls below half, however poor the item.")
            .defineInRange("qualityMaxMultiplier", 3.0, 1.0, 20.0);

    /**
     * Shares the 1 to 6000 bounds of synthesisTicks but defaults lower, to 160.
     */
    public static final ModConfigSpec.IntValue KILN_TICKS = BUILDER
            .comment("Ticks the phlogiston kiln takes to burn one item.",
                     "Slower than a synthesis on purpose: the kiln is meant to be loaded and left,",
                     "while the cauldron is somewhere a player stands and works.")
            .defineInRange("kilnTicks", 160, 1, 6000);

    /**
     * Bounded 0 to 600 seconds; zero is a permitted setting in its own right.
     */
    public static final ModConfigSpec.IntValue NECTAR_REGEN_SECONDS = BUILDER
            .comment("Seconds of regeneration you come back with after a nectar saves your life.",
                     "Fixed, unlike the rest of the remedy numbers: quality already decides how long",
                     "the blessing itself lasts, and making it decide the recovery too would pay for",
                     "the same thing twice.",
                     "A totem of undying gives 45, so the default is deliberately short of it: the",
                     "nectar's advantage is that it can be made at all and drunk in advance, and it",
                     "should not also be the better of the two. Set to 0 to revive and nothing more.")
            .defineInRange("nectarRegenSeconds", 20, 0, 600);

    /**
     * Bounded 1 to 15, the non-zero block light levels; the default is 9.
     */
    public static final ModConfigSpec.IntValue LAMP_CHARM_DARK_LEVEL = BUILDER
            .comment("Light level below which a worn lamp charm leaves a lamp where you stand.",
                     "This one number does two jobs, and the second is the one that bites. A lamp",
                     "of brightness L lit d blocks back leaves this square at L - d, so the charm",
                     "waits until you have walked L - darkLevel + 1 blocks before it spends another",
                     "charge. Raising the threshold makes it light dimmer places AND packs the lamps",
                     "closer together; there is no way to ask for one without the other.",
                     "At the default, with the four lamp brightnesses quality buys:",
                     "  brightness  7 (quality 0-14)    -- a lamp every block",
                     "  brightness 10 (quality 15-417)  -- a lamp every 2 blocks",
                     "  brightness 13 (quality 418-821) -- a lamp every 5 blocks",
                     "  brightness 15 (quality 822+)    -- a lamp every 7 blocks",
                     "Set to 8 for one every 3 / 6 / 8 blocks, or back to 7 for 4 / 7 / 9.",
                     "Going at or above a charm's own brightness removes the spacing entirely: the",
                     "square ahead is never bright enough, so it places one on every block walked",
                     "until the charm breaks. 10 does that to an ordinary charm, 15 to any charm.")
            .defineInRange("lampCharmDarkLevel", 9, 1, 15);

    /**
     * Built once, after every define call above. Adding or removing a field changes the spec the
     * loader checks the file against.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Private so the class is never instantiated and serves only as a holder for its static
     * entries.
     */
    private Config() {}
}
