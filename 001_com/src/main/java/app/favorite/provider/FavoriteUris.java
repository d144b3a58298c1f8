/*
 * Holds the content URIs for the favorite data provider: its root, which CONTENT_URI aliases, and
 * the favorite, label and package paths beneath it.
 */
package app.favorite.provider;

import android.net.Uri;

public final class FavoriteUris {
    public static final Uri favoriteUri = Uri.parse("content://vivo.favorite.data");
    /** The provider itself: the target of cross-process calls. */
    public static final Uri CONTENT_URI = favoriteUri;

    /**
     * The item, label and package URIs share the root authority, so all of them resolve to the
     * same provider.
     */
    public static final Uri favoriteItemsUri =
            Uri.parse("content://vivo.favorite.data/favorite");

    public static final Uri labelUri =
            Uri.parse("content://vivo.favorite.data/label");

    public static final Uri packageUri =
            Uri.parse("content://vivo.favorite.data/package");
}
