package util;

import org.jsoup.parser.Parser;

/**
 * Html text helpers. unescape turns character references such as "&amp;amp;", "&amp;#39;" or
 * "&amp;nbsp;" back into the characters they stand for; null stays null.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    public static String unescape(String text) {
        if (text == null) {
            return null;
        }
        return Parser.unescapeEntities(text, false);
    }
}
