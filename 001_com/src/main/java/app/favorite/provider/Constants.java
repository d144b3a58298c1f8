package app.favorite.provider;

import java.util.Locale;

/**
 * Shared constants; ZG_LOCALE is {@link VivoConstants#LOCALE} (Burmese written in Zawgyi).
 */
public final class Constants {
    public static final Locale ZG_LOCALE = VivoConstants.LOCALE;

    private Constants() {
    }
}
