/*
 * Lets the user choose a month and a year on scroll wheels; the day wheel is built but hidden. The
 * chosen date lives in selectedCalendar and is kept between minCalendar and maxCalendar, which
 * default to 1 January 1900 and 31 December 2100. A wheel scroll goes through
 * onPickerValueChanged, which builds a candidate date in the shared tempCalendar. setDateIfChanged
 * then clamps that date and moves the wheels, and notifyDateChanged informs accessibility and the
 * listener. The month wheel shows short month names, which are turned back into index strings for
 * parsing. Only year, month and day are saved as instance state.
 */
package com.torviria.widget.datepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VYearScrollSelector extends FrameLayout {
    private String logTag = "VYearScrollSelector";
    private VNumberPicker yearPicker;
    private String[] shortMonths;
    /**
     * Maps each short month name to its index as a string, for example the first name to "0", so
     * the month wheel's values parse like the numeric wheels.
     */
    private Map<String, String> monthIndexByName;
    private Locale locale;
    /**
     * Scratch calendar shared by the bound setters, the range setup and onPickerValueChanged; its
     * value means something only within a single call.
     */
    private Calendar tempCalendar = null;
    /**
     * Rows each wheel shows at once; it is passed to every setRange and setDisplayValues call.
     */
    private int visibleItemCount = 5;
    private OnDateChangedListener onDateChangedListener;
    /**
     * setCurrentLocale creates the bounds, the selection and tempCalendar in the constructor
     * before any other code uses them.
     */
    private Calendar minCalendar = null;
    private Calendar maxCalendar = null;
    private Calendar selectedCalendar = null;
    private VNumberPicker monthPicker;
    private VNumberPicker dayPicker;
    /**
     * Inclusive year range of the year wheel; it also becomes the date bounds, midnight on 1
     * January minYear to midnight on 31 December maxYear.
     */
    private int maxYear = 2100;
    private int minYear = 1900;
    private boolean isOneThirdDisplay = false;
    private LinearLayout dayParent;
    private LinearLayout monthParent;
    private LinearLayout yearParent;

    public VYearScrollSelector(Context context) {
        this(context, null);
    }

    public VYearScrollSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VYearScrollSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shortMonths = new String[12];
        monthIndexByName = new HashMap<>();
        // The locale field is still null here, so the equality check fails and all four calendars
        // are created before initPickers reads them.
        setCurrentLocale(Locale.getDefault());
        initPickers(context);
    }

    private void showMonthYearPickers() {
        // Only the month and year wheels are shown; updatePickerPositions still keeps the hidden
        // day wheel's range in step.
        dayParent.setVisibility(GONE);
        dayPicker.setVisibility(GONE);
        monthParent.setVisibility(VISIBLE);
        monthPicker.setVisibility(VISIBLE);
        yearParent.setVisibility(VISIBLE);
        yearPicker.setVisibility(VISIBLE);
        updateLayoutWeights(mContext);
    }

    /**
     * Builds a new calendar for the given locale at the same instant; for a null input it starts
     * at the current time.
     */
    private Calendar copyCalendar(Calendar calendar, Locale locale) {
        Calendar newCalendar;
        if (calendar == null) {
            newCalendar = Calendar.getInstance(locale);
        } else {
            long currentTimeMillis = calendar.getTimeInMillis();
            newCalendar = Calendar.getInstance(locale);
            newCalendar.setTimeInMillis(currentTimeMillis);
        }
        return newCalendar;
    }

    private void setDate(int year, int month, int dayOfMonth) {
        setClampedDate(year, month, dayOfMonth);
        updatePickerPositions();
    }

    private void initMonthNames() {
        // Names come from the default locale, not from the locale field; index i of the array
        // matches Calendar month i.
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        shortMonths = symbols.getShortMonths();
        for (int yearIndex = 0; yearIndex < shortMonths.length; yearIndex++) {
            String text = shortMonths[yearIndex];
            monthIndexByName.put(text, Integer.toString(yearIndex));
        }
    }

    /**
     * Width 0 with a weight lets the LinearLayout share its space by weight. Chinese gets year
     * 0.565 and month 0.435; other languages get 0.437 and 0.563 and different start and end
     * padding.
     */
    private void updateLayoutWeights(Context context) {
        LinearLayout linearLayout = findViewById(R.id.vdatepicker_parent);
        LinearLayout.LayoutParams yearLayoutParam = (LinearLayout.LayoutParams) yearParent.getLayoutParams();
        LinearLayout.LayoutParams monthLayoutParams = (LinearLayout.LayoutParams) monthParent.getLayoutParams();
        LinearLayout.LayoutParams dayLayoutParam = (LinearLayout.LayoutParams) dayParent.getLayoutParams();

        yearLayoutParam.width = 0;
        monthLayoutParams.width = 0;
        dayLayoutParam.width = 0;

        yearLayoutParam.weight = 0.565f;
        monthLayoutParams.weight = 0.435f;
        linearLayout.setPaddingRelative(DisplayUtils.dp2Px(context, 30), 0, DisplayUtils.dp2Px(context, 35), 0);
        if (!"zh".equals(locale.getLanguage())) {
            yearLayoutParam.weight = 0.437f;
            monthLayoutParams.weight = 0.563f;
            linearLayout.setPaddingRelative(DisplayUtils.dp2Px(context, 50), 0, DisplayUtils.dp2Px(context, 41), 0);
            //需要对调月份位置
            if (monthPicker.getId() == R.id.month_scroller) {
                monthPicker = findViewById(R.id.year_scroller);
                yearPicker = findViewById(R.id.month_scroller);
                //规则对调，因为已经切换
                ViewGroup.LayoutParams yearPickerLayoutParams = monthPicker.getLayoutParams();
                ViewGroup.LayoutParams monthPickerLayoutParams = yearPicker.getLayoutParams();
                // The two views exchange layout params, so each view takes the params of the slot
                // whose role it now plays.
                yearPicker.setLayoutParams(yearPickerLayoutParams);
                monthPicker.setLayoutParams(monthPickerLayoutParams);
            }
        }
        yearParent.setLayoutParams(yearLayoutParam);
        monthParent.setLayoutParams(monthLayoutParams);
    }

    private int getDayOfMonth() {
        return selectedCalendar.get(Calendar.DAY_OF_MONTH);
    }

    private int getMonth() {
        return selectedCalendar.get(Calendar.MONTH);
    }

    private int getYear() {
        return selectedCalendar.get(Calendar.YEAR);
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.torviria_vdatepicker_mtrl_calendar_year_scroller, this, true);
        dayPicker = findViewById(R.id.day_scroller);
        monthPicker = findViewById(R.id.month_scroller);
        yearPicker = findViewById(R.id.year_scroller);

        dayParent = (LinearLayout) findViewById(R.id.day_parent);
        monthParent = (LinearLayout) findViewById(R.id.month_parent);
        yearParent = (LinearLayout) findViewById(R.id.year_parent);
        showMonthYearPickers();
    }

    private void initPickers(Context context) {
        // Views are inflated and month names loaded first, because the wheel setup below uses
        // both.
        inflateViews(context);
        initMonthNames();

        // The day range follows the selected month, for example 1 to 30 for a month of 30 days.
        dayPicker.setRange(1, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), visibleItemCount);
        dayPicker.setOnSelectChangedListener(new VNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String scroll_s, String scroll_e) {
                onPickerValueChanged(scroll_s, scroll_e, DateType.DAY);
            }
        });

        monthPicker.setDisplayValues(shortMonths, visibleItemCount);
        monthPicker.setOnSelectChangedListener(new VNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String scroll_s, String scroll_e) {
                // The month wheel reports names, so they are mapped back to index strings before
                // the shared handler parses them.
                onPickerValueChanged(monthIndexByName.get(scroll_s), monthIndexByName.get(scroll_e), DateType.MONTH);
            }
        });

        yearPicker.setRange(minYear, maxYear, visibleItemCount);
        yearPicker.setOnSelectChangedListener(new VNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String scroll_s, String scroll_e) {
                onPickerValueChanged(scroll_s, scroll_e, DateType.YEAR);
            }
        });


        // For Chinese, the year wheel gets the platform's "year" string as pick text, and all
        // three wheels use whole-unit text.
        if ("zh".equals(locale.getLanguage())) {
            yearPicker.setPickText(VResUtils.getString(context, VGlobalThemeUtils.getGlobalIdentifier(context, "year", "string", "android")));
            dayPicker.setWholeUnitText(true);
            monthPicker.setWholeUnitText(true);
            yearPicker.setWholeUnitText(true);
        }
        dayPicker.setUnitTextGap(DisplayUtils.dp2Px(mContext, 4));

        monthPicker.setUnitTextGap(DisplayUtils.dp2Px(mContext, 4));

        yearPicker.setUnitTextGap(DisplayUtils.dp2Px(mContext, 4));

        // clear() zeroes the time fields, so the minimum is midnight on 1 January minYear; the
        // minimum is set before the maximum below.
        tempCalendar.clear();
        tempCalendar.set(minYear, Calendar.JANUARY, 1);
        setMinDate(tempCalendar.getTimeInMillis());

        tempCalendar.clear();
        tempCalendar.set(maxYear, Calendar.DECEMBER, 31);
        setMaxDate(tempCalendar.getTimeInMillis());

        // Starts at today's date; setDate clamps it into the bounds and positions the wheels.
        selectedCalendar.setTimeInMillis(System.currentTimeMillis());
        setDate(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private boolean isDifferentDate(int year, int month, int dayOfMonth) {
        return selectedCalendar.get(Calendar.YEAR) != year || selectedCalendar.get(Calendar.MONTH) != month || selectedCalendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth;
    }

    private void notifyDateChanged() {
        // The accessibility event is sent on every call, the listener only when one is set.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (onDateChangedListener != null) {
            // When a listener is set, a year above maxYear is first written back into
            // selectedCalendar, so a year past maxYear is never reported.
            if (getYear() > maxYear) {
                selectedCalendar.set(Calendar.YEAR, maxYear);
            }
            onDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    private void setClampedDate(int year, int month, int dayOfMonth) {
        // Calendar is lenient by default, so an out-of-range day rolls over: (2023, 1, 31) becomes
        // 3 March 2023. The time of day is kept, so an afternoon on 31 December maxYear is after
        // the midnight maximum and is pulled back to it.
        selectedCalendar.set(year, month, dayOfMonth);
        if (selectedCalendar.before(minCalendar)) {
            selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (selectedCalendar.after(maxCalendar)) {
            selectedCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    private void onPickerValueChanged(String oldVal, String newVal, DateType data) {
        // Years and days are parsed as written; months arrive as the index strings from
        // monthIndexByName.
        int oldVales = Integer.valueOf(oldVal);
        int newVales = Integer.valueOf(newVal);
        // The candidate starts from the current selection, so only the scrolled field changes.
        tempCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        if (data == DateType.DAY) {
            tempCalendar.set(Calendar.DAY_OF_MONTH, newVales);
        } else if (data == DateType.MONTH) {
            // The day is kept within the new month, so 31 January moved to month 1 in 2023
            // becomes 28 February.
            int dayOfMonth = tempCalendar.get(Calendar.DAY_OF_MONTH);
            // Setting day 1 before the month stops the lenient calendar from rolling, say, 31
            // January straight into March, so getActualMaximum reads the intended month.
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
            tempCalendar.set(Calendar.MONTH, newVales);
            tempCalendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

        } else if (data == DateType.YEAR) {
            // Day and month are kept and leniency rolls an invalid result forward: 29 February
            // 2024 moved to 2023 becomes 1 March 2023.
            tempCalendar.set(Calendar.YEAR, newVales);
        }
        // The candidate is applied only if it differs, but the listener is notified in both cases.
        setDateIfChanged(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH));
        notifyDateChanged();
    }

    private void updatePickerPositions() {
        // The day wheel changes only when its scroller is idle, so its range is not reset
        // mid-scroll; the range then follows the month, for example 28 for February 2023.
        if (dayPicker.isScrollerIdle()) {
            dayPicker.setRange(1, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), visibleItemCount);
            dayPicker.setScrollItemPositionByRange(selectedCalendar.get(Calendar.DAY_OF_MONTH));

        }
        // The month wheel is positioned by name, indexed by the zero-based Calendar month.
        monthPicker.setScrollItemPositionByRange(shortMonths[selectedCalendar.get(Calendar.MONTH)]);

        yearPicker.setScrollItemPositionByRange(selectedCalendar.get(Calendar.YEAR));

    }

    private void setCurrentLocale(Locale locale) {
        // The same locale does nothing; otherwise each calendar is replaced by a copy in the new
        // locale at the same instant.
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;
        tempCalendar = copyCalendar(tempCalendar, locale);
        minCalendar = copyCalendar(minCalendar, locale);
        maxCalendar = copyCalendar(maxCalendar, locale);
        selectedCalendar = copyCalendar(selectedCalendar, locale);
    }

    private void setHorizontalPadding(boolean oneThirdDisplay) {
        if (oneThirdDisplay) {
            // In one-third display the side padding is dropped; otherwise updateLayoutWeights
            // restores the weights and the padding.
            LinearLayout linearLayout = findViewById(R.id.vdatepicker_parent);
            linearLayout.setPaddingRelative(0, 0, 0, 0);
        } else {
            updateLayoutWeights(mContext);
        }
    }

    private void setMaxDate(long maxDate) {
        tempCalendar.setTimeInMillis(maxDate);
        // A new maximum in the same year as the current one is ignored unless it falls on the same
        // day of the year. For example, with the maximum at 31 December 2100, 30 June 2100 returns
        // here.
        if (tempCalendar.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR) && tempCalendar.get(Calendar.DAY_OF_YEAR) != maxCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        maxCalendar.setTimeInMillis(maxDate);
        // The selection is pulled back inside the new bound before the wheels are repositioned.
        if (selectedCalendar.after(maxCalendar)) {
            selectedCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
        updatePickerPositions();
    }

    private void setMinDate(long minDate) {
        tempCalendar.setTimeInMillis(minDate);
        // Same rule for the minimum: a new value in the current minimum's year applies only on the
        // same day of the year.
        if (tempCalendar.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR) && tempCalendar.get(Calendar.DAY_OF_YEAR) != minCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        minCalendar.setTimeInMillis(minDate);
        if (selectedCalendar.before(minCalendar)) {
            selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        }
        updatePickerPositions();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(android.view.accessibility.AccessibilityEvent event) {
        // Returning true keeps the children from adding their own text, so the event carries only
        // the date added in onPopulateAccessibilityEvent.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view restores its state; the wheels restore nothing themselves and are moved
        // from the saved date in onRestoreInstanceState.
        dispatchThawSelfOnly(container);
    }

    protected void setYearRange(int startYear, int endYear) {
        // An equal range does nothing. Otherwise the wheels get the new range first, then the
        // bounds are rebuilt minimum first. For example, (2000, 2030) gives midnight on 1 January
        // 2000 and on 31 December 2030, and the selection is clamped into that span.
        if (startYear == minYear && endYear == maxYear) {
            return;
        }
        this.minYear = startYear;
        this.maxYear = endYear;
        if (yearPicker != null) {
            yearPicker.setRange(minYear, maxYear, visibleItemCount);
        }

        if (monthPicker != null) {
            monthPicker.setDisplayValues(shortMonths, visibleItemCount);
        }
        if (dayPicker != null && selectedCalendar != null) {
            dayPicker.setRange(1, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), visibleItemCount);
        }
        if (tempCalendar != null) {
            tempCalendar.clear();
            tempCalendar.set(minYear, Calendar.JANUARY, 1);
            setMinDate(tempCalendar.getTimeInMillis());

            tempCalendar.clear();
            tempCalendar.set(maxYear, Calendar.DECEMBER, 31);
            setMaxDate(tempCalendar.getTimeInMillis());

        }
    }

    protected void stopPickerScrolling() {
        // Only the year and month wheels are stopped; the day wheel is hidden.
        if (yearPicker != null) {
            if (!yearPicker.isScrollerIdle()) {
                yearPicker.abortScroll();
            }
        }
        if (monthPicker != null) {
            if (!monthPicker.isScrollerIdle()) {
                monthPicker.abortScroll();
            }
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the calendars are rebuilt for a new locale; the month names and layout weights stay
        // as they were set at construction.
        setCurrentLocale(newConfig.locale);
    }

    @Override
    public void onPopulateAccessibilityEvent(android.view.accessibility.AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // Adds the selected date, with its year, formatted for the device settings.
        String selectedDateUtterance = DateUtils.formatDateTime(getContext(), selectedCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        event.getText().add(selectedDateUtterance);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState from onSaveInstanceState. The date is clamped to the
        // current bounds and the wheels are moved, without notifying the listener.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setClampedDate(ss.year, ss.month, ss.dayOfMonth);
        updatePickerPositions();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The month is stored zero-based, as Calendar returns it.
        return new SavedState(superState, getYear(), getMonth(), getDayOfMonth());
    }

    protected void setDateIfChanged(int year, int month, int dayOfMonth) {
        // An unchanged date leaves the selection and the wheels untouched.
        if (!isDifferentDate(year, month, dayOfMonth)) {
            return;
        }
        setClampedDate(year, month, dayOfMonth);
        updatePickerPositions();
    }

    protected void setIsOneThirdDisplay(boolean oneThirdDisplay) {
        // Repeated calls with the same value do nothing; otherwise each wheel's text size and then
        // the padding are updated.
        if (isOneThirdDisplay == oneThirdDisplay) {
            return;
        }
        isOneThirdDisplay = oneThirdDisplay;
        if (yearPicker != null) {
            yearPicker.setItemTextSize(oneThirdDisplay);
        }
        if (monthPicker != null) {
            monthPicker.setItemTextSize(oneThirdDisplay);
        }
        if (dayPicker != null) {
            dayPicker.setItemTextSize(oneThirdDisplay);
        }
        setHorizontalPadding(oneThirdDisplay);
    }

    protected void setOnDateChangedListener(OnDateChangedListener listener) {
        onDateChangedListener = listener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(VYearScrollSelector view, int year, int monthOfYear, int dayOfMonth);
    }

    private enum DateType {
        YEAR, //年
        MONTH, //月
        DAY //日
    }

    /**
     * The parcel layout is year, month, day; the Parcel constructor must read in the same order
     * that writeToParcel writes.
     */
    private static final class SavedState extends View.BaseSavedState {
        private final int year;
        private final int month;

        /**
         * The framework uses CREATOR to rebuild this state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private final int dayOfMonth;

        private SavedState(Parcelable superState, int year, int month, int dayOfMonth) {
            super(superState);
            this.year = year;
            this.month = month;
            this.dayOfMonth = dayOfMonth;
        }

        private SavedState(Parcel in) {
            super(in);
            this.year = in.readInt();
            this.month = in.readInt();
            this.dayOfMonth = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.year);
            dest.writeInt(this.month);
            dest.writeInt(this.dayOfMonth);
        }
    }
}
