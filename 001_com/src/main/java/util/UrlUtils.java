package util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Tells whether a piece of text is a web address as a whole.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * True when the text, without surrounding blanks, is one web URL and nothing else.
     */
    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return Patterns.WEB_URL.matcher(text.trim()).matches();
    }
}
