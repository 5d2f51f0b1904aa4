// Stand-in for Minecraft's PlainTextContents: the contents of a literal component.
package net.minecraft.network.chat;

public interface PlainTextContents extends ComponentContents {
    PlainTextContents EMPTY = new LiteralContents("");

    String text();

    @Override
    default String resolve() {
        return text();
    }

    record LiteralContents(String text) implements PlainTextContents {}
}
