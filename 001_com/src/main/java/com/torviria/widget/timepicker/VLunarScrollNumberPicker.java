/*
 * Number wheel for lunar-calendar values that announces each new selection for accessibility and
 * forwards it to an optional listener. It can also load only the first part of a label array.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;

public class VLunarScrollNumberPicker extends VScrollNumberPicker {
    private OnSelectChangedListener onSelectChangedListener = null;

    public VLunarScrollNumberPicker(Context context) {
        super(context);
    }

    public VLunarScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLunarScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onValueChanged(int value, String label, String oldValue) {
        // The announced text swaps the "〇" character for "0" and appends unitText, but the
        // listener still receives the unchanged label.
        String selectStr = label.replace("〇", "0");
        announceForAccessibility(selectStr + unitText);
        if (onSelectChangedListener != null) {
            onSelectChangedListener.onSelectChanged(value, label, oldValue);
        }
    }

    /**
     * Copies the first count labels and passes them on with start. A null array or a count of zero
     * or less does nothing, and a count larger than the array length throws.
     */
    public void setDisplayedValuesWithCount(String[] displayedValues, int start, int count) {
        if (displayedValues == null || count <= 0) {
            return;
        }
        String[] valuesCount = new String[count];
        for (int i = 0; i < count; i++) {
            valuesCount[i] = displayedValues[i];
        }
        setDisplayedValues(valuesCount, start);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        onSelectChangedListener = listener;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(int newVal, String label, String oldVal);
    }
}
