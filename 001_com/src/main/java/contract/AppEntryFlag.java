package contract;

import android.net.Uri;

/**
 * Content URIs of the app's data provider (authority com.vivo.favorite.data), one per table it
 * serves.
 */
public final class AppEntryFlag {
    public static final String AUTHORITY = "com.vivo.favorite.data";
    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static final Uri FAVORITE_URI = Uri.withAppendedPath(BASE_URI, "favorite");
    public static final Uri TAG_URI = Uri.withAppendedPath(BASE_URI, "tag");
    public static final Uri SEARCH_HISTORY_URI = Uri.withAppendedPath(BASE_URI, "search_history");
    public static final Uri ACTIVITY_CONFIG_URI = Uri.withAppendedPath(BASE_URI, "activity_config");
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "content");
    public static final Uri CONTENT_TAG_REL_URI = Uri.withAppendedPath(BASE_URI, "content_tag_rel");
    public static final Uri FILE_CONFIG_URI = Uri.withAppendedPath(BASE_URI, "file_config");
    public static final Uri HTML_ARTICLE_CONFIG_URI = Uri.withAppendedPath(BASE_URI, "html_article_config");
    public static final Uri IMAGE_CONFIG_URI = Uri.withAppendedPath(BASE_URI, "image_config");
    public static final Uri HTML_CONFIG_URI = Uri.withAppendedPath(BASE_URI, "html_config");

    private AppEntryFlag() {
    }
}
