package calendar;

import android.content.Context;
import android.net.Uri;

import app.AppContext;

/**
 * Tells the readers of the memory data provider (com.vivo.favorite.MemoryData: calendar views,
 * widgets) that memories changed, so they load them again.
 */
public final class CalendarUtils {
    private static volatile CalendarUtils instance;

    private CalendarUtils() {
    }

    public static CalendarUtils getInstance() {
        if (instance == null) {
            synchronized (CalendarUtils.class) {
                if (instance == null) {
                    instance = new CalendarUtils();
                }
            }
        }
        return instance;
    }

    private static final Uri MEMORY_DATA_URI = Uri.parse("content://com.vivo.favorite.MemoryData");

    /** Announces that memories changed. */
    public void refresh() {
        Context context = AppContext.getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(MEMORY_DATA_URI, null);
        }
    }

    /** Announces that all memories were synchronised again; readers drop what they hold. */
    public void syncAll() {
        Context context = AppContext.getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(MEMORY_DATA_URI, null, true);
        }
    }
}
