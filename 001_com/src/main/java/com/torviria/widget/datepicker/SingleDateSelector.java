/*
 * Holds at most one selected day as a nullable Long, so every query has two cases: no selection or
 * a single day. getSelectedDays wraps that day in a one-element list. getSelectedRanges is always
 * empty. getSelectionDisplayString turns the day into header text. The selection survives a Parcel
 * round trip through writeValue and readValue, which both carry null as well as a boxed Long.
 */
package com.torviria.widget.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The implementation of {@link DateSelector} that provides date selection of a single day.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SingleDateSelector implements DateSelector<Long> {

    public static final Parcelable.Creator<SingleDateSelector> CREATOR =
            new Parcelable.Creator<SingleDateSelector>() {
                @NonNull
                @Override
                public SingleDateSelector createFromParcel(@NonNull Parcel source) {
                    SingleDateSelector dateSelector = new SingleDateSelector();
                    // Assigns the field directly, so the value from the parcel is not passed
                    // through normalizeDay again.
                    dateSelector.selectedDate = (Long) source.readValue(Long.class.getClassLoader());
                    return dateSelector;
                }

                @NonNull
                @Override
                public SingleDateSelector[] newArray(int size) {
                    return new SingleDateSelector[size];
                }
            };
    @Nullable private Long selectedDate;

    public SingleDateSelector() {
    }

    @Override
    @NonNull
    public String getSelectionDisplayString(@NonNull Context context) {
        Resources res = context.getResources();
        // With nothing selected, the header shows an empty string rather than a formatted
        // placeholder.
        if (selectedDate == null) {
            return "";
        }
        return res.getString(
                R.string.torviria_vdatepicker_mtrl_picker_date_header_selected_vos6_0, DateFormatter.formatDate(selectedDate));
    }

    /** {@inheritDoc} */
    @Override
    @Nullable
    public Long getSelectedDate() {
        return selectedDate;
    }

    /** {@inheritDoc} */
    @Override
    public void setSelectedDate(@Nullable Long selection) {
        // Null clears the selection; any other value is first passed through
        // CalendarUtils.normalizeDay.
        this.selectedDate = selection == null ? null : CalendarUtils.normalizeDay(selection);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Selected ranges are always empty for this type of selection */
    @NonNull
    @Override
    public Collection<Pair<Long, Long>> getSelectedRanges() {
        // A new empty list is built on each call, so callers may modify it without touching shared
        // state.
        return new ArrayList<>();
    }

    /**
     * Returns a collection of type {@link Long} that contains this selector's current selected date,
     * if a date has been selected.
     */
    @NonNull
    @Override
    public Collection<Long> getSelectedDays() {
        // Holds zero or one element: the selected day, if there is one.
        List<Long> selectedDays = new ArrayList<>();
        if (selectedDate != null) {
            selectedDays.add(selectedDate);
        }
        return selectedDays;
    }

    /** {@inheritDoc} */
    @Override
    public void select(long day) {
        // Replaces any earlier selection with the given value.
        selectedDate = day;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // writeValue tags the value's type, so a null selection and a Long selection both
        // round-trip through createFromParcel.
        dest.writeValue(selectedDate);
    }
}
