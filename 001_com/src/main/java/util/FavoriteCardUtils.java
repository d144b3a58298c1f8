package util;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.thread.TaskExecutor;
import app.util.FavoriteLog;

/**
 * Adds the favorite card to the launcher's card screen: a row of the favorite type in the card
 * provider, the same rows CommonUtils.isFavoriteCardExist looks for.
 */
public final class FavoriteCardUtils {
    private static final String TAG = "FavoriteCardUtils";
    private static final Uri CARD_URI = Uri.parse("content://com.vivo.hiboard/cards");
    private static final String COLUMN_TYPE = "type";
    private static final int TYPE_CARD_FAVORITE = 32;

    private FavoriteCardUtils() {
    }

    /**
     * Runs off the main thread. Without the card provider nothing is added.
     */
    public static void addFavoriteCard(Context context) {
        if (context == null) {
            FavoriteLog.w(TAG, "addFavoriteCard: context is null");
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TaskExecutor.instance.execute(new Runnable() {
            @Override
            public void run() {
                ContentProviderClient client = null;
                try {
                    client = appContext.getContentResolver().acquireUnstableContentProviderClient(CARD_URI);
                    if (client == null) {
                        FavoriteLog.w(TAG, "addFavoriteCard: no card provider");
                        return;
                    }
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_TYPE, TYPE_CARD_FAVORITE);
                    Uri added = client.insert(CARD_URI, values);
                    FavoriteLog.d(TAG, "addFavoriteCard: " + added);
                } catch (Exception e) {
                    FavoriteLog.e(TAG, "addFavoriteCard error", e);
                } finally {
                    if (client != null) {
                        client.close();
                    }
                }
            }
        });
    }
}
