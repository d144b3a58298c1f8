package com.vivo.favorite.collect.catcher.html.readability;

import java.util.regex.Pattern;

/** Tidies text taken from a page: never null, runs of white space made one space, ends trimmed. */
final class TextCleaner {

    // \u00A0 (&nbsp;) and \u3000 (ideographic space) count as white space as well.
    private static final Pattern SPACES = Pattern.compile("[\\s\\u00A0\\u3000]+");

    private TextCleaner() {
    }

    static String clean(String text) {
        if (text == null) return "";
        return SPACES.matcher(text).replaceAll(" ").trim();
    }
}
