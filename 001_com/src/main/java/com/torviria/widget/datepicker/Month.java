package com.torviria.widget.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Month implements Comparable<Month>, Parcelable {

    public static final Parcelable.Creator<Month> CREATOR =
            new Parcelable.Creator<Month>() {
                @NonNull
                @Override
                public Month createFromParcel(@NonNull Parcel source) {
                    // Reads must follow writeToParcel's order, year then month; Java evaluates
                    // arguments left to right, so the first readInt becomes the year.
                    return Month.fromYearMonth(source.readInt(), source.readInt());
                }

                @NonNull
                @Override
                public Month[] newArray(int size) {
                    return new Month[size];
                }
            };
    private final Calendar calendar;


    public int monthOfYear; // 0-11 for compatibility with JANUARY, MAY, etc. constants in Calendar
    public int year; // 1970 etc.

    final int daysOfWeek; // How long every week is (e.g. 7)
    final int daysInMonth; // How many days in this month (e.g. 28)

    @Nullable private String label;

    final long timeInMillis;

    private Month(@NonNull Calendar rawCalendar) {
        // Normalize to the first day of the month
        rawCalendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar = CalendarUtils.copyCalendar(rawCalendar);

        monthOfYear = this.calendar.get(Calendar.MONTH);
        year = this.calendar.get(Calendar.YEAR);
        // This is the calendar's maximum week length, 7 for Gregorian, not a value for this month.
        daysOfWeek = this.calendar.getMaximum(Calendar.DAY_OF_WEEK);
        daysInMonth = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        timeInMillis = this.calendar.getTimeInMillis();
    }

    /** Gets a Month with month and year. */
    @NonNull
    static Month fromYearMonth(int year, int month) {
        Calendar calendar = CalendarUtils.createCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return new Month(calendar);
    }

    /** Gets a Month for a time in milliseconds since epoch. */
    @NonNull
    static Month fromTimeInMillis(long timeInMillis) {
        Calendar calendar = CalendarUtils.createCalendar();
        calendar.setTimeInMillis(timeInMillis);
        return new Month(calendar);
    }

    /** Gets a Month for today's time. */
    @NonNull
    static Month currentMonth() {
        return new Month(CalendarUtils.getTodayCalendar());
    }

    /**
     * Uses the given year, month, day numbers to check whether the date is a valid date using {@link
     * Calendar#setLenient(boolean)}
     */
    private static boolean isValidDate(int year, int month, int day) {
        Calendar calendar = CalendarUtils.createCalendar();
        calendar.setLenient(false);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        try {
            // Throws for an invalid date since the calendar is not lenient
            calendar.getTime();
            return true;
        } catch (IllegalArgumentException error) {
            // Upon catching the error, return invalid date.
            return false;
        }
    }

    @Override
    public int compareTo(@NonNull Month other) {
        // Orders by the full instant of the stored first-of-month calendar, while equals and
        // hashCode look only at year and month.
        return calendar.compareTo(other.calendar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Month)) {
            return false;
        }

        Month otherMonth = (Month) other;

        // Keep these fields in step with hashCode.
        return monthOfYear == otherMonth.monthOfYear && year == otherMonth.year;
    }

    /** Converts a given firstOfWeek day to the local first of week offset for this Month. */
    int getDayOffset(int firstOfWeek) {
        int localFirstOfWeek = firstOfWeek > 0 ? firstOfWeek : calendar.getFirstDayOfWeek();
        // Example: with the first of the month on Sunday (1) and Monday (2) as first of week, the
        // value is -1, which becomes 6 below. A firstOfWeek of zero or less falls back to the
        // calendar's own first day of week.
        int offsetFromFirst = calendar.get(Calendar.DAY_OF_WEEK) - localFirstOfWeek;

        // Make (offsetDifference % daysOfWeek) be positive.
        if (offsetFromFirst < 0) {
            offsetFromFirst += daysOfWeek;
        }

        return offsetFromFirst;
    }

    /** Gets the time of the given day in this Month, clipped to the last valid day of the Month. */
    long getDayTimeInMillis(int date) {
        Calendar newCalendar = CalendarUtils.copyCalendar(calendar);
        // A date past the month's end is clipped, so 31 in April gives April 30.
        if (isValidDate(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), date)) {
            newCalendar.set(Calendar.DATE, date);
        } else {
            newCalendar.set(Calendar.DATE, newCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        return newCalendar.getTimeInMillis();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {monthOfYear, year});
    }

    /**
     * Gets the time of the given day in this Month without clipping the date to the validity of the
     * current Month.
     */
    long getDayTimeInMillisUnchecked(int date) {
        Calendar newCalendar = CalendarUtils.copyCalendar(calendar);
        // No range check is made; the date goes straight to Calendar.set.
        newCalendar.set(Calendar.DATE, date);
        return newCalendar.getTimeInMillis();
    }

    /** Gets the day of the month. */
    public int getDayOfMonth(long timeInMillis) {
        Calendar newCalendar = CalendarUtils.copyCalendar(calendar);
        newCalendar.setTimeInMillis(timeInMillis);
        return newCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Returns the label of this Month, formatted once and cached. */
    @NonNull
    String getLabel() {
        // Formatted on first use only. Nothing guards against concurrent callers.
        if (label == null) {
            label = DateFormatter.getMonthLabel(calendar.getTimeInMillis());
        }
        return label;
    }

    long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    /** Gets a new {@link Month} for the given offset in months from this Month. */
    @NonNull
    Month addMonths(int offset) {
        Calendar newCalendar = CalendarUtils.copyCalendar(calendar);
        newCalendar.add(Calendar.MONTH, offset);

        return new Month(newCalendar);
    }

    /** Gets the difference in months between this Month and the given Month. */
    int monthsBetween(@NonNull Month month) {
        if (calendar instanceof GregorianCalendar) {
            // Example: this March 2024, argument January 2025 gives 12 + (0 - 2) = 10. The result
            // is negative when the argument is earlier.
            return (month.year - year) * 12 + (month.monthOfYear - monthOfYear);
        }
        throw new IllegalArgumentException("Only Gregorian calendars are supported.");
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(monthOfYear);
    }
}
