/*
 * Wraps a StringBuilder so that appends can be chained: each append returns the same builder, and
 * toString gives the text built so far.
 */
package text;

/** Builds a text piece by piece: TextBuilder.begin("a").append(b).toString(). */
public class TextBuilder {
    public final StringBuilder builder;

    public TextBuilder(String text) {
        builder = new StringBuilder(text);
    }

    public static TextBuilder begin(String text) {
        return new TextBuilder(text);
    }

    public TextBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
