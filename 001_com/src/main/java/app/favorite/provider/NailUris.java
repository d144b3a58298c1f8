/*
 * Holds the content URIs for the nail data provider: its root and its nail path.
 */
package app.favorite.provider;

import android.net.Uri;

public final class NailUris {
    public static final Uri nailUri = Uri.parse("content://vivo.nail.data");

    public static final Uri nailItemUri = Uri.parse(
            "content://vivo.nail.data/nail");
}
