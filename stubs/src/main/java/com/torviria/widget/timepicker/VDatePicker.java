// Stand-in for the toolkit's date picker (com.torviria.widget.timepicker.VDatePicker): year, month and day columns
// kept consistent (days follow the month's length), reporting each change. Subclasses may inflate their own
// layout and bind the three columns in initViews.
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

public class VDatePicker extends LinearLayout {
    public interface OnDateChangedListener {
        void onDateChanged(VDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    protected static final int MIN_YEAR = 1900;
    protected static final int MAX_YEAR = 2100;

    protected Locale locale;
    protected String datePattern;
    protected boolean keepPickerPadding;
    protected boolean pickerHideLocked;
    protected VScrollNumberPicker dayPicker;
    protected VScrollNumberPicker monthPicker;
    protected VScrollNumberPicker yearPicker;
    private OnDateChangedListener dateChangedListener;
    private final Calendar date = Calendar.getInstance();

    public VDatePicker(Context context) {
        this(context, null);
    }

    public VDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        locale = Locale.getDefault();
        setOrientation(HORIZONTAL);
        inflateLayout(context);
        initViews();
        if (yearPicker != null && monthPicker != null && dayPicker != null) {
            yearPicker.setRange(MIN_YEAR, MAX_YEAR);
            monthPicker.setRange(1, 12);
            yearPicker.setOnChangedListener((o, n) -> onColumnChanged());
            monthPicker.setOnChangedListener((o, n) -> onColumnChanged());
            dayPicker.setOnChangedListener((o, n) -> onColumnChanged());
            show();
        }
    }

    /** Builds the three columns: year, month, day. */
    protected void inflateLayout(Context context) {
        yearPicker = new VScrollNumberPicker(context);
        monthPicker = new VScrollNumberPicker(context);
        dayPicker = new VScrollNumberPicker(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(yearPicker, new LayoutParams(lp));
        addView(monthPicker, new LayoutParams(lp));
        addView(dayPicker, new LayoutParams(lp));
    }

    /** Binds the columns after the layout is built; the built-in layout binds them itself. */
    protected void initViews() {
    }

    private void show() {
        yearPicker.setValue(date.get(Calendar.YEAR));
        monthPicker.setValue(date.get(Calendar.MONTH) + 1);
        dayPicker.setRange(1, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    private void onColumnChanged() {
        int day = dayPicker.getValue();
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(Calendar.YEAR, yearPicker.getValue());
        date.set(Calendar.MONTH, monthPicker.getValue() - 1);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        show();
        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    /** Sets the date (month 0 to 11) and the listener told of changes. */
    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        dateChangedListener = listener;
        updateDate(year, monthOfYear, dayOfMonth);
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        date.clear();
        date.set(Math.max(MIN_YEAR, Math.min(MAX_YEAR, year)), monthOfYear, 1);
        date.set(Calendar.DAY_OF_MONTH, Math.min(Math.max(1, dayOfMonth), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (yearPicker != null) show();
    }

    public int getYear() { return date.get(Calendar.YEAR); }

    /** 0 to 11. */
    public int getMonth() { return date.get(Calendar.MONTH); }

    public int getDayOfMonth() { return date.get(Calendar.DAY_OF_MONTH); }

    public String getDatePattern() { return datePattern; }

    public void setKeepPickerPadding(boolean keep) { keepPickerPadding = keep; }

    /** While locked, which columns are shown cannot change. */
    public void setPickerHideLocked(boolean locked) { pickerHideLocked = locked; }
}
