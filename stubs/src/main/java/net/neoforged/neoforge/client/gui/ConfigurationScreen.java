// Stand-in for NeoForge's ConfigurationScreen: lists a mod's registered config values with their current values.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Draws each value of the mod's ModConfigSpec configs as one line of read-only text; unlike
 * NeoForge's screen, nothing here can be edited or saved.
 */
public class ConfigurationScreen extends Screen {
    private final Screen parent;
    public final List<Entry> entries = new ArrayList<>();

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.translatable(container.getModId() + ".configuration.title"));
        this.parent = parent;
        for (ModConfig config : container.getConfigs()) {
            if (!(config.getSpec() instanceof ModConfigSpec spec)) continue;
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                String path = String.join(".", value.getPath());
                String key = container.getModId() + ".configuration." + value.getPath().getLast();
                entries.add(new Entry(config.getType(), path, Component.translatable(key), value, spec));
            }
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        int y = 24;
        for (Entry entry : entries) {
            graphics.drawString(font, entry.label().getString() + ": " + entry.shown(), 12, y, 0xFFFFFF, true);
            y += font.lineHeight + 3;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    /** One config value; shown at its current value once the config is loaded, else at its default. */
    public record Entry(ModConfig.Type type, String path, Component label, ModConfigSpec.ConfigValue<?> value,
            ModConfigSpec spec) {
        public Object shown() {
            return spec.isLoaded() ? value.get() : value.getDefault();
        }
    }
}
