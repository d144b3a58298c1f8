/*
 * Formatting helpers for times in milliseconds. They produce fixed-pattern and locale-aware date
 * labels through ICU skeletons, an HH:MM:SS elapsed clock, localized duration sentences chosen
 * among eight string resources, and a UTC start-of-day conversion. The skeleton formatters take a
 * Context but format with the default locale only.
 */
package com.vivo.favorite.memory.utils;

import android.content.Context;
import android.icu.text.DateFormat;

import app.AppContext;

import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.memory.R;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    /**
     * Integer codes for periods of the day; this class never reads them.
     */
    public @interface TimePeriodType {
        int TYPE_UNKNOWN = 1000;
        int TYPE_MORNING = 1100;
        int TYPE_FORENOON = 1200;
        int TYPE_NOON = 1300;
        int TYPE_AFTERNOON = 1400;
        int TYPE_DUSK = 1500;
        int TYPE_EVENING = 1501;

        int TYPE_LATE_NIGHT = 1502;
        int TYPE_MIDNIGHT = 1503;
        int TYPE_EARLY_MORNING = 1504;
    }

    public static String formatDateTime(long timeMs) {
        return TimeUtils.formatTime(timeMs);
    }

    public static String formatDate(long timeMs) {
        // A new SimpleDateFormat is made on each call, so no formatter is shared across threads.
        // It uses the default locale and time zone; with a UTC zone, 0 ms gives "1970/01/01".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date(timeMs));
    }

    public static String formatDayOfMonth(Context context, long timeMs) {
        // A skeleton lets ICU choose the locale's own pattern, so field order and any suffix vary
        // by locale.
        return DateFormat.getInstanceForSkeleton("d", Locale.getDefault()).format(new Date(timeMs));
    }

    /**
     * Example: 3,725,000 ms gives 3725 s, then 1 h, 2 min and 5 s, printed as "01:02:05". Hours
     * are not capped at 24, so 100 h prints "100:00:00", and leftover milliseconds are dropped.
     */
    public static String formatElapsedTime(long elapsedTimeMs) {
        long seconds = elapsedTimeMs / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(String.format("%02d:", hours));
        timeBuilder.append(String.format("%02d:", minutes));
        timeBuilder.append(String.format("%02d", seconds));
        return timeBuilder.toString();
    }

    /**
     * Picks one of eight resources by testing whether hours, minutes and seconds each exceed 1, so
     * a value of exactly 1 takes the same branch as 0. For example, 7,325,000 ms gives 2 h, 2 min
     * and 5 s and takes the first resource. All three numbers are always passed as format
     * arguments, and each resource decides which of them it shows.
     */
    public static String formatDurationDescription(long elapsedTimeMs) {
        long seconds = elapsedTimeMs / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 1) {
            if (minutes > 1) {
                if (seconds > 1) {
                    return AppContext.getContext().getResources().getString(R.string.memory_attach_description_hours_minutes_seconds7, hours, minutes, seconds);
                } else {
                    return AppContext.getContext().getResources().getString(R.string.memory_attach_description_hours_minutes_seconds5, hours, minutes, seconds);
                }
            } else {
                if (seconds > 1) {
                    return AppContext.getContext().getResources().getString(R.string.memory_attach_description_hours_minutes_seconds6, hours, minutes, seconds);
                } else {
                    return AppContext.getContext().getResources().getString(R.string.memory_attach_description_hours_minutes_seconds4, hours, minutes, seconds);
                }
            }
        } else {
            if (minutes > 1) {
                if (seconds > 1) {
                    return AppContext.getContext().getResources().getString(R.string.memory_attach_description_hours_minutes_seconds3, hours, minutes, seconds);
                } else {
                    return AppContext.getContext().getResources().getString(R.string.memory_attach_description_hours_minutes_seconds1, hours, minutes, seconds);
                }
            } else {
                if (seconds > 1) {
                    return AppContext.getContext().getResources().getString(R.string.memory_attach_description_hours_minutes_seconds2, hours, minutes, seconds);
                } else {
                    // Reached when every part is 0 or 1, e.g. 3,661,000 ms gives 1 h, 1 min and 1
                    // s.
                    return AppContext.getContext().getResources().getString(R.string.memory_attach_description_hours_minutes_seconds, hours, minutes, seconds);
                }
            }
        }
    }

    public static String formatMonthAbbr(Context context, long timeMs) {
        return DateFormat.getInstanceForSkeleton("MMM", Locale.getDefault()).format(new Date(timeMs));
    }

    public static String formatMonthDay(Context context, long timeMs) {
        return DateFormat.getInstanceForSkeleton("MMMMd", Locale.getDefault()).format(new Date(timeMs));
    }

    public static String formatYear(Context context, long timeMs) {
        return DateFormat.getInstanceForSkeleton("y", Locale.getDefault()).format(new Date(timeMs));
    }

    public static String formatYearMonth(Context context, long timeMs) {
        return DateFormat.getInstanceForSkeleton("yMMMM", Locale.getDefault()).format(new Date(timeMs));
    }

    /**
     * The date heading of a yearly summary: the year of the time.
     */
    public static String formatSummaryDate(Context context, long timeMs) {
        return formatYear(context, timeMs);
    }

    /**
     * The date heading of a monthly summary (SummaryType.MONTH): year and month of the time.
     */
    public static String formatSpecialSummaryDate(Context context, long timeMs) {
        return formatYearMonth(context, timeMs);
    }

    public static String formatYearMonthDay(Context context, long timeMs) {
        return DateFormat.getInstanceForSkeleton("yMMMd", Locale.getDefault()).format(new Date(timeMs));
    }

    public static String getDayOfWeekName(long timeMs, Locale locale) {
        // Calendar uses the default time zone, so near midnight the weekday depends on the device
        // zone; the locale only picks the language of the name.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
    }

    /**
     * Month is 1-based, as in LocalDate, and the result is midnight UTC, not local midnight. For
     * example, (1970, 1, 2) gives 86,400,000. An invalid date such as month 13 makes LocalDate.of
     * throw DateTimeException.
     */
    public static long toEpochMillis(int year, int month, int day) {
        LocalDate date = LocalDate.of(year, month, day);
        ZonedDateTime zonedDateTime = date.atStartOfDay(ZoneOffset.UTC);
        return zonedDateTime.toEpochSecond() * 1000;
    }
}
