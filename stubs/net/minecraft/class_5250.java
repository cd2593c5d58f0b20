// Stand-in for the game's mutable text.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final StringBuilder text;

    class_5250(String literal) {
        text = new StringBuilder(literal);
    }

    /**
     * Keeps only the sibling's current plain text.
     */
    public class_5250 method_10852(class_2561 sibling) {
        text.append(sibling.getString());
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
