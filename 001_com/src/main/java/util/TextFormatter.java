package util;

/**
 * Cleans a caught title before it is saved: no blanks at either end and every run of blanks,
 * tabs or line breaks inside reduced to one space.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String format(String text) {
        if (text == null) {
            return null;
        }
        return text.trim().replaceAll("\\s+", " ");
    }
}
