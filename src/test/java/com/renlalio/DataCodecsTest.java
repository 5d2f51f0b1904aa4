/*
 * Decodes JSON strings through the mod's codecs with JsonOps and compares the results with records
 * built by hand. This pins down field names, defaults and range checks. decode fails the test on
 * any error, while refusal requires an error and returns its message. The last test round-trips
 * BombStats through its stream codec on an unpooled buffer.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.renlalio.accessory.AccessoryStats;
import com.renlalio.bag.BagStats;
import com.renlalio.block.CatalystPower;
import com.renlalio.block.PhlogistonYield;
import com.renlalio.bomb.BombStats;
import com.renlalio.remedy.RemedyStats;
import com.renlalio.trait.TraitFusion;

import io.netty.buffer.Unpooled;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

/** The data-map and registry records decode from data files as their codecs say. */
class DataCodecsTest {

    private static <T> T decode(Codec<T> codec, String json) {
        // getOrThrow throws when parsing fails, so any decode error fails the test.
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    private static String refusal(Codec<?> codec, String json) {
        // error() is empty when parsing succeeds, so orElseThrow fails the test if the codec
        // accepted the JSON.
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).error().orElseThrow().message();
    }

    @Test
    void recordsDecodeWithDefaultsForLeftOutFields() {
        // Given only radius and damage, the codec fills in knockback 0.4, terrain and ignite 0, no
        // flourish, the fire element and tier 1.
        assertEquals(new BombStats(2.5F, 6F, 0.4F, 0F, 0F, BombStats.Flourish.NONE, BombStats.Element.FIRE, 1),
                decode(BombStats.CODEC, "{\"radius\":2.5,\"damage\":6}"));
        assertEquals(new BombStats(4F, 8F, 1F, 2F, 3F, BombStats.Flourish.FREEZE, BombStats.Element.FROST, 2),
                decode(BombStats.CODEC, "{\"radius\":4,\"damage\":8,\"knockback\":1,\"terrain\":2,\"ignite\":3,"
                        + "\"flourish\":\"freeze\",\"element\":\"frost\",\"tier\":2}"));
        assertEquals(new RemedyStats(4F, 0F, 0F, true), decode(RemedyStats.CODEC, "{\"heal\":4,\"cleanses\":true}"));
        assertEquals(new BagStats(3, false, false), decode(BagStats.CODEC, "{\"rows\":3}"));
        assertEquals(2.0F, decode(CatalystPower.CODEC, "{\"speed\":2.0}").speed());
        assertEquals(8, decode(PhlogistonYield.CODEC, "{\"yield\":8}").yieldValue());
        // A lone slot id and a list of them load the same way.
        assertEquals(List.of("charm"), decode(AccessoryStats.CODEC, "{\"slots\":\"charm\"}").slots());
        assertEquals(List.of("charm", "ring"), decode(AccessoryStats.CODEC, "{\"slots\":[\"charm\",\"ring\"]}").slots());
        assertEquals(new TraitFusion(List.of(ResourceLocation.parse("renlalio:keen"), ResourceLocation.parse("renlalio:sharp")),
                        ResourceLocation.parse("renlalio:honed")),
                decode(TraitFusion.CODEC, "{\"inputs\":[\"renlalio:keen\",\"renlalio:sharp\"],\"result\":\"renlalio:honed\"}"));
    }

    @Test
    void outOfRangeValuesAreRefusedWithTheCodecsMessage() {
        // A radius of 20 and a tier of 4 are out of range. A left-out radius is named in the
        // message, so radius has no default.
        assertTrue(refusal(BombStats.CODEC, "{\"radius\":20,\"damage\":6}").contains("20"));
        assertTrue(refusal(BombStats.CODEC, "{\"radius\":2,\"damage\":6,\"tier\":4}").contains("4"));
        assertTrue(refusal(BombStats.CODEC, "{\"damage\":6}").contains("radius"));
        assertEquals("a trait fusion needs at least two inputs, got 1",
                refusal(TraitFusion.CODEC, "{\"inputs\":[\"renlalio:keen\"],\"result\":\"renlalio:honed\"}"));
        assertEquals("an accessory must name at least one slot to be worn in",
                refusal(AccessoryStats.CODEC, "{\"slots\":[]}"));
    }

    @Test
    void bombStatsSurviveTheStreamCodec() {
        BombStats stats = new BombStats(5F, 12F, 0.8F, 3F, 2F, BombStats.Flourish.LAUNCH, BombStats.Element.GALE, 3);
        // The buffer carries RegistryAccess.EMPTY. Decoding from the same buffer reads back the
        // bytes encode just wrote.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        BombStats.STREAM_CODEC.encode(buf, stats);
        assertEquals(stats, BombStats.STREAM_CODEC.decode(buf));
    }
}
