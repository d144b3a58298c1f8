package com.vivo.favorite.base.utils;

/**
 * Turns a scheme-relative link ("//host/path", as pages write image sources) into an https one.
 */
public final class UrlConverter {

    private UrlConverter() {
    }

    public static boolean isConvertible(String url) {
        return url != null && url.startsWith("//") && url.length() > 2;
    }

    public static String convert(String url) {
        return isConvertible(url) ? "https:" + url : url;
    }
}
