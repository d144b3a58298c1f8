package app.favorite.provider;

import android.net.Uri;

public final class FavoriteUris {
    public static final Uri favoriteUri = Uri.parse("content://vivo.favorite.data");

    /**
     * Each path URI below keeps the authority of favoriteUri and only adds a path segment.
     */
    public static final Uri favoriteItemsUri =
            Uri.parse("content://vivo.favorite.data/favorite");

    public static final Uri labelUri =
            Uri.parse("content://vivo.favorite.data/label");

    public static final Uri packageUri =
            Uri.parse("content://vivo.favorite.data/package");
}
