package formatter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.text.DateFormat;

import com.vivo.favorite.base.utils.LogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the dates on memory cards: month and day for a time in the current year, year, month and
 * day otherwise, in the device's locale and time zone. The formats are kept while a page lives and
 * made again when the time zone, the date or the locale changes; release stops listening.
 */
public class DateFormatter {
    private static final String TAG = "DateFormatter";

    private final Context context;
    private DateFormat monthDayFormat;
    private DateFormat yearMonthDayFormat;
    private boolean registered;

    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reset();
        }
    };

    public DateFormatter(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            try {
                this.context.registerReceiver(changeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                registered = true;
            } catch (RuntimeException e) {
                LogUtils.logError(TAG, "register: " + e);
            }
        }
    }

    private synchronized void reset() {
        monthDayFormat = null;
        yearMonthDayFormat = null;
    }

    /** The card date of the time. */
    public synchronized String format(long timeMs) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMs);
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            if (monthDayFormat == null) {
                monthDayFormat = DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault());
            }
            return monthDayFormat.format(new Date(timeMs));
        }
        if (yearMonthDayFormat == null) {
            yearMonthDayFormat = DateFormat.getInstanceForSkeleton("yMMMd", Locale.getDefault());
        }
        return yearMonthDayFormat.format(new Date(timeMs));
    }

    /** Stops following time and locale changes; the formatter keeps its last formats. */
    public void release() {
        if (registered && context != null) {
            registered = false;
            try {
                context.unregisterReceiver(changeReceiver);
            } catch (IllegalArgumentException e) {
                LogUtils.logError(TAG, "release: " + e);
            }
        }
    }
}
