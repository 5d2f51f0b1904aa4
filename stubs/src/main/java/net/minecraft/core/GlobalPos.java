// Stand-in for Minecraft's GlobalPos: a block position in a named dimension.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    private static final Codec<ResourceKey<Level>> DIMENSION_CODEC = ResourceLocation.CODEC.xmap(
            l -> ResourceKey.create(Registries.DIMENSION, l), ResourceKey::location);
    public static final Codec<GlobalPos> CODEC = RecordCodecBuilder.create(i -> i.group(
            DIMENSION_CODEC.fieldOf("dimension").forGetter(GlobalPos::dimension),
            BlockPos.CODEC.fieldOf("pos").forGetter(GlobalPos::pos)).apply(i, GlobalPos::new));
    public static final StreamCodec<ByteBuf, GlobalPos> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public GlobalPos decode(ByteBuf buf) {
            byte[] id = new byte[buf.readInt()];
            buf.readBytes(id);
            ResourceLocation loc = ResourceLocation.parse(new String(id, StandardCharsets.UTF_8));
            return new GlobalPos(ResourceKey.create(Registries.DIMENSION, loc), BlockPos.of(buf.readLong()));
        }

        @Override
        public void encode(ByteBuf buf, GlobalPos value) {
            byte[] id = value.dimension().location().toString().getBytes(StandardCharsets.UTF_8);
            // Writes a four-byte int length, unlike Minecraft's string codec, which uses a VarInt
            // length, so these bytes don't match the game's format.
            buf.writeInt(id.length);
            buf.writeBytes(id);
            buf.writeLong(value.pos().asLong());
        }
    };

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
