// Stand-in for Minecraft's Tool component: per-block mining speeds and drop rules, and durability spent per block.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public static final Codec<Tool> CODEC = RecordCodecBuilder.create(i -> i.group(
            Rule.CODEC.listOf().fieldOf("rules").forGetter(Tool::rules),
            Codec.FLOAT.optionalFieldOf("default_mining_speed", 1.0F).forGetter(Tool::defaultMiningSpeed),
            Codec.intRange(0, Integer.MAX_VALUE).optionalFieldOf("damage_per_block", 1).forGetter(Tool::damagePerBlock)
    ).apply(i, Tool::new));

    /** The speed of the first rule for this block that gives one, else the default. */
    public float getMiningSpeed(BlockState state) {
        Holder<Block> block = BuiltInRegistries.BLOCK.wrapAsHolder(state.getBlock());
        for (Rule rule : rules) {
            if (rule.speed().isPresent() && rule.blocks().contains(block)) return rule.speed().get();
        }
        return defaultMiningSpeed;
    }

    /** Whether the first rule for this block that decides drops allows them. */
    public boolean isCorrectForDrops(BlockState state) {
        Holder<Block> block = BuiltInRegistries.BLOCK.wrapAsHolder(state.getBlock());
        for (Rule rule : rules) {
            if (rule.correctForDrops().isPresent() && rule.blocks().contains(block)) return rule.correctForDrops().get();
        }
        return false;
    }

    public record Rule(HolderSet<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
        /**
         * Speed may be any float here, while the game's rule codec takes only a positive speed.
         */
        public static final Codec<Rule> CODEC = RecordCodecBuilder.create(i -> i.group(
                RegistryCodecs.homogeneousList(Registries.BLOCK).fieldOf("blocks").forGetter(Rule::blocks),
                Codec.FLOAT.optionalFieldOf("speed").forGetter(Rule::speed),
                Codec.BOOL.optionalFieldOf("correct_for_drops").forGetter(Rule::correctForDrops)
        ).apply(i, Rule::new));
    }
}
