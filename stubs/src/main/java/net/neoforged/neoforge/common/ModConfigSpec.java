// Stand-in for NeoForge's ModConfigSpec: typed config values with comments and ranges, loaded from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

/**
 * Unlike NeoForge, where FML's config tracker opens the file and hands the parsed config to the
 * spec, this stub parses, corrects and rewrites the TOML file itself in load, and keeps its values
 * in a flat list rather than a config tree.
 */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        values.forEach(v -> v.spec = this);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A flat list in build order; NeoForge's getValues returns a config tree keyed by path.
     */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Reads each value; a missing or invalid one takes its default, and the file is then (re)written. */
    @Override
    public synchronized void load(Path file) {
        try {
            CommentedConfig read = null;
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    read = new TomlParser().parse(reader);
                }
            }
            boolean rewrite = read == null;
            for (ConfigValue<?> value : values) {
                Object raw = read == null ? null : read.get(value.path);
                rewrite |= !value.accept(raw);
            }
            loaded = true;
            if (rewrite) save(file);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot load config " + file, e);
        }
    }

    private void save(Path file) throws IOException {
        CommentedConfig out = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        for (ConfigValue<?> value : values) {
            out.set(value.path, value.current);
            String comment = value.fullComment();
            if (!comment.isEmpty()) out.setComment(value.path, comment);
        }
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            new TomlWriter().write(out, writer);
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            this.comment = lines;
            return this;
        }

        public Builder push(String name) {
            path.addAll(Arrays.asList(name.split("\\.")));
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            for (int i = 0; i < count; i++) path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value, String name) {
            List<String> full = new ArrayList<>(path);
            full.addAll(Arrays.asList(name.split("\\.")));
            value.path = full;
            value.comment = comment;
            comment = new String[0];
            values.add(value);
            return value;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue, min, max), name);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), name);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), name);
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(defaultValue, validator, ""), name);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final String range;
        List<String> path;
        String[] comment;
        ModConfigSpec spec;
        T current;

        ConfigValue(T defaultValue, Predicate<Object> validator, String range) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.range = range;
        }

        /** Takes the raw file value if valid (true), else the default (false). */
        @SuppressWarnings("unchecked")
        boolean accept(Object raw) {
            if (raw != null && validator.test(raw)) {
                current = convert(raw);
                return true;
            }
            current = defaultValue;
            return false;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        String fullComment() {
            List<String> lines = new ArrayList<>(Arrays.asList(comment));
            if (!range.isEmpty()) lines.add(range);
            lines.add("Default: " + defaultValue);
            return String.join("\n", lines.stream().map(l -> " " + l).toList());
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        @Override
        public T get() {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return current;
        }

        /** Changes the value in memory (not written to the file). */
        public void set(T value) {
            // Allowed at any time here; NeoForge's set throws until a config is loaded and also
            // writes the value into that loaded config.
            current = value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, raw -> raw instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max, "Range: " + min + " ~ " + max);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    "Range: " + min + " ~ " + max);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }

        @Override
        public double getAsDouble() {
            return get();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements java.util.function.BooleanSupplier {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, raw -> raw instanceof Boolean, "");
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }
    }
}
