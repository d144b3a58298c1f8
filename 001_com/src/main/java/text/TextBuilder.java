package text;

/**
 * Chained text building for log lines.
 */
public final class TextBuilder {
    private final StringBuilder sb;

    private TextBuilder(String start) {
        sb = new StringBuilder(start == null ? "null" : start);
    }

    public static TextBuilder create(String start) {
        return new TextBuilder(start);
    }

    public TextBuilder append(String text) {
        sb.append(text);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
