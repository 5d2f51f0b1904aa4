// Stand-in for NeoForge's KeyModifier: the modifier key a mapping needs held.
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    CONTROL("Ctrl"), SHIFT("Shift"), ALT("Alt"), NONE("");

    private final String label;

    KeyModifier(String label) {
        this.label = label;
    }

    /** The key's name with this modifier in front, e.g. "Alt + E". */
    public String combine(String keyName) {
        return this == NONE ? keyName : label + " + " + keyName;
    }
}
