package com.vivo.favorite.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.ui.R;

import java.text.DateFormat;
import java.util.Locale;

public class TimestampFormatter {
    /**
     * Future or equal timestamps get a plain date, and up to 60s gives "right now". Minutes and
     * hours are floored, e.g. a 150000ms gap shows 2 minutes.
     */
    public static String formatTimestamp(long timeStamp) {
        Context context = UIApplication.getInstance().getApplication();
        long currentTime = System.currentTimeMillis();
        long dbTime = timeStamp;
        String timestamp = "";
        long diff = currentTime - dbTime;
        if (diff <= 0) {
            return DateFormat.getDateInstance().format(Long.valueOf(dbTime));
        }
        long l2 = 60000;
        if (diff <= l2) {
            return context.getResources().getString(R.string.timestamp_right_now);
        }
        l2 = 3600000;
        if (diff < l2) {
            timestamp = String.format(Locale.getDefault(), context.getResources().getString(R.string.timestamp_minus), new Object[]{Long.valueOf(diff / 60000)});
        } else {
            l2 = 86400000;
            if (diff < l2) {
                timestamp = String.format(Locale.getDefault(), context.getResources().getString(R.string.timestamp_hour), new Object[]{Long.valueOf(diff / 3600000)});
            } else {
                // 360 days
                l2 = 86400000L * 360;
                if (diff < l2) {
                    // Under 360 days the date is shown without forcing the year
                    // (FORMAT_SHOW_DATE). From 360 days on, FORMAT_SHOW_YEAR is added.
                    return DateUtils.formatDateTime(context, dbTime, 16);
                }
                return DateUtils.formatDateTime(context, dbTime, 20);
            }
        }
        return timestamp;
    }
}
