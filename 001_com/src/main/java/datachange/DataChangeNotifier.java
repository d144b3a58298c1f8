package datachange;

import android.content.Context;
import android.net.Uri;

import com.vivo.favorite.base.utils.LogUtils;

import app.AppContext;

/**
 * Tells observers outside the app that the stored personal data changed: it notifies the
 * private-data provider's uri, which reports whether form-filling data exists.
 */
public final class DataChangeNotifier {

    private static final String TAG = "DataChangeNotifier";

    private static final Uri PRIVATE_DATA_URI = Uri.parse("content://com.vivo.favorite.PrivateData/sp_data_exist");

    private static volatile DataChangeNotifier sInstance;

    private DataChangeNotifier() {
    }

    public static DataChangeNotifier getInstance() {
        if (sInstance == null) {
            synchronized (DataChangeNotifier.class) {
                if (sInstance == null) {
                    sInstance = new DataChangeNotifier();
                }
            }
        }
        return sInstance;
    }

    /**
     * Notifies the uri; errors are only logged, so a change is never rolled back because of it.
     */
    public void notifyChanged() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        try {
            context.getContentResolver().notifyChange(PRIVATE_DATA_URI, null);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "notifyChanged()", e);
        }
    }
}
