// Stand-in for Minecraft's ComponentSerialization: the Component codec (a string, a list, or {"text"|"translate", style...}).
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            return read(ops, input).map(c -> Pair.of(c, input));
        }

        @Override
        public <T> DataResult<T> encode(Component value, DynamicOps<T> ops, T prefix) {
            return DataResult.success(write(value, ops));
        }

        @Override
        public String toString() {
            return "Component";
        }
    };

    private ComponentSerialization() {}

    private static <T> DataResult<Component> read(DynamicOps<T> ops, T input) {
        DataResult<String> text = ops.getStringValue(input);
        if (text.isSuccess()) return DataResult.success(Component.literal(text.getOrThrow()));
        DataResult<MapLike<T>> map = ops.getMap(input);
        if (map.isSuccess()) return readObject(ops, map.getOrThrow());
        DataResult<Stream<T>> list = ops.getStream(input);
        if (list.isError()) return DataResult.error(() -> "Not a text component: " + input);
        List<T> parts = list.getOrThrow().toList();
        if (parts.isEmpty()) return DataResult.error(() -> "Empty text component list");
        DataResult<Component> first = read(ops, parts.get(0));
        for (T part : parts.subList(1, parts.size())) {
            DataResult<Component> next = read(ops, part);
            first = first.flatMap(c -> next.map(n -> c.copy().append(n)));
        }
        return first;
    }

    private static <T> DataResult<Component> readObject(DynamicOps<T> ops, MapLike<T> map) {
        MutableComponent result;
        // Only literal and translatable objects decode here; Minecraft's codec also accepts
        // keybind, score, selector and nbt contents, which give an error in this stub.
        if (map.get("text") != null) {
            DataResult<String> text = ops.getStringValue(map.get("text"));
            if (text.isError()) return DataResult.error(() -> "\"text\" must be a string");
            result = Component.literal(text.getOrThrow());
        } else if (map.get("translate") != null) {
            DataResult<String> key = ops.getStringValue(map.get("translate"));
            if (key.isError()) return DataResult.error(() -> "\"translate\" must be a string");
            List<Object> args = new ArrayList<>();
            if (map.get("with") != null) {
                DataResult<Stream<T>> with = ops.getStream(map.get("with"));
                if (with.isError()) return DataResult.error(() -> "\"with\" must be a list");
                for (T arg : with.getOrThrow().toList()) {
                    DataResult<Number> number = ops.getNumberValue(arg);
                    if (number.isSuccess() && ops.getStringValue(arg).isError()) {
                        args.add(number.getOrThrow());
                        continue;
                    }
                    DataResult<Component> c = read(ops, arg);
                    if (c.isError()) return c;
                    args.add(c.getOrThrow());
                }
            }
            String fallback = map.get("fallback") == null ? null : ops.getStringValue(map.get("fallback")).result().orElse(null);
            result = Component.translatableWithFallback(key.getOrThrow(), fallback, args.toArray());
        } else {
            return DataResult.error(() -> "Text component needs \"text\" or \"translate\"");
        }
        Style style = Style.EMPTY;
        // A "#" color that is not valid hex throws NumberFormatException here, while Minecraft's
        // codec reports a DataResult error.
        if (map.get("color") != null) {
            String color = ops.getStringValue(map.get("color")).result().orElse("");
            ChatFormatting named = ChatFormatting.getByName(color);
            if (named != null && named.isColor()) style = style.withColor(named);
            else if (color.startsWith("#")) style = style.withColor(Integer.parseInt(color.substring(1), 16));
            else return DataResult.error(() -> "Unknown color " + color);
        }
        // Only color and the five formatting flags survive; Minecraft's style also keeps click and
        // hover events, insertion and font, which this stub drops, and it leaves an absent flag
        // unset so it inherits from the parent, where this stub sets false.
        style = new Style(style.color(), flag(ops, map, "bold"), flag(ops, map, "italic"), flag(ops, map, "underlined"),
                flag(ops, map, "strikethrough"), flag(ops, map, "obfuscated"));
        result.setStyle(style);
        if (map.get("extra") != null) {
            DataResult<Stream<T>> extra = ops.getStream(map.get("extra"));
            if (extra.isError()) return DataResult.error(() -> "\"extra\" must be a list");
            for (T part : extra.getOrThrow().toList()) {
                DataResult<Component> c = read(ops, part);
                if (c.isError()) return c;
                result.append(c.getOrThrow());
            }
        }
        return DataResult.success(result);
    }

    private static <T> boolean flag(DynamicOps<T> ops, MapLike<T> map, String name) {
        return map.get(name) != null && ops.getBooleanValue(map.get(name)).result().orElse(false);
    }

    private static <T> T write(Component c, DynamicOps<T> ops) {
        Style style = c.getStyle();
        if (c.getContents() instanceof PlainTextContents p && style.isEmpty() && c.getSiblings().isEmpty()) {
            return ops.createString(p.text());
        }
        Map<T, T> out = new LinkedHashMap<>();
        if (c.getContents() instanceof TranslatableContents t) {
            out.put(ops.createString("translate"), ops.createString(t.getKey()));
            if (t.getFallback() != null) out.put(ops.createString("fallback"), ops.createString(t.getFallback()));
            if (t.getArgs().length > 0) {
                List<T> args = new ArrayList<>();
                for (Object a : t.getArgs()) {
                    args.add(a instanceof Component ac ? write(ac, ops) : a instanceof Number n ? ops.createNumeric(n) : ops.createString(String.valueOf(a)));
                }
                out.put(ops.createString("with"), ops.createList(args.stream()));
            }
        } else {
            out.put(ops.createString("text"), ops.createString(c.getContents().resolve()));
        }
        if (style.color() != null) {
            String name = null;
            for (ChatFormatting f : ChatFormatting.values()) {
                if (style.color().equals(f.getColor())) name = f.getName();
            }
            out.put(ops.createString("color"), ops.createString(name != null ? name : String.format("#%06X", style.color())));
        }
        if (style.bold()) out.put(ops.createString("bold"), ops.createBoolean(true));
        if (style.italic()) out.put(ops.createString("italic"), ops.createBoolean(true));
        if (style.underlined()) out.put(ops.createString("underlined"), ops.createBoolean(true));
        if (style.strikethrough()) out.put(ops.createString("strikethrough"), ops.createBoolean(true));
        if (style.obfuscated()) out.put(ops.createString("obfuscated"), ops.createBoolean(true));
        if (!c.getSiblings().isEmpty()) {
            out.put(ops.createString("extra"), ops.createList(c.getSiblings().stream().map(s -> write(s, ops))));
        }
        return ops.createMap(out);
    }
}
