/*
 * Holds the content URIs for favorite UI data: the provider root and its favoriteui item path.
 */
package app.favorite.provider;

import android.net.Uri;

public final class FavoriteUiUris {
    public static final Uri favoriteUiUri = Uri.parse("content://vivo.favorite.ui.data");

    public static final Uri favoriteUiItemsUri = Uri.parse(
            "content://vivo.favorite.ui.data/favoriteui");
}
