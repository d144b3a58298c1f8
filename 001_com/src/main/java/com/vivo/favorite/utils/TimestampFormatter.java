/*
 * Turns a millisecond timestamp into a relative or date label using the application's string
 * resources. It shows "right now" up to one minute, whole minutes under an hour and whole hours
 * under a day. After that it shows a date, adding the year from 360 days on.
 */
package com.vivo.favorite.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.ui.R;

import java.text.DateFormat;
import java.util.Locale;

public class TimestampFormatter {
    public static String formatTimestamp(long timeStamp) {
        Context context = UIApplication.getInstance().getApplication();
        long currentTime = System.currentTimeMillis();
        long dbTime = timeStamp;
        String timestamp = "";
        long diff = currentTime - dbTime;
        // A timestamp at or after the current time is shown as a plain default-locale date instead
        // of a relative label.
        if (diff <= 0) {
            return DateFormat.getDateInstance().format(Long.valueOf(dbTime));
        }
        long threshold = DateUtils.MINUTE_IN_MILLIS;
        if (diff <= threshold) {
            return context.getResources().getString(R.string.timestamp_right_now);
        }
        threshold = DateUtils.HOUR_IN_MILLIS;
        if (diff < threshold) {
            // Minutes are whole and rounded down, so a 125-second gap gives 2.
            timestamp = String.format(Locale.getDefault(), context.getResources().getString(R.string.timestamp_minus), diff / DateUtils.MINUTE_IN_MILLIS);
        } else {
            threshold = DateUtils.DAY_IN_MILLIS;
            if (diff < threshold) {
                // Hours are whole and rounded down, so a 90-minute gap passes the hour threshold
                // and gives 1.
                timestamp = String.format(Locale.getDefault(), context.getResources().getString(R.string.timestamp_hour), diff / DateUtils.HOUR_IN_MILLIS);
            } else {
                // 360 days
                threshold = DateUtils.DAY_IN_MILLIS * 360;
                if (diff < threshold) {
                    // Between one day and 360 days the date is shown without forcing the year.
                    return DateUtils.formatDateTime(context, dbTime, DateUtils.FORMAT_SHOW_DATE);
                }
                return DateUtils.formatDateTime(context, dbTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            }
        }
        return timestamp;
    }
}
