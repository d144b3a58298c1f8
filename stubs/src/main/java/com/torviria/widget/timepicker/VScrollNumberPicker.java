// Stand-in for the toolkit's scrolling number column (com.torviria.widget.timepicker.VScrollNumberPicker): a
// wheel of labelled values (Android's NumberPicker) with a unit text after it; subclasses hear each change.
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class VScrollNumberPicker extends LinearLayout {
    public interface OnChangedListener {
        void onChanged(String oldValue, String newValue);
    }

    /** Text shown after the value, such as a year or month unit. */
    protected String unitText = "";
    private final NumberPicker wheel;
    private final TextView unitView;
    private String[] labels = new String[0];
    private int start;
    private int itemAlign;
    private int vibrateNumber;
    private OnChangedListener changedListener;

    public VScrollNumberPicker(Context context) {
        this(context, null);
    }

    public VScrollNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel);
        unitView = new TextView(context);
        addView(unitView);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            String oldLabel = labelOf(oldVal);
            String label = labelOf(newVal);
            onValueChanged(newVal, label, oldLabel);
            if (changedListener != null) changedListener.onChanged(oldLabel, label);
        });
    }

    private String labelOf(int value) {
        int i = value - start;
        return i >= 0 && i < labels.length ? labels[i] : String.valueOf(value);
    }

    /** The values start, start + 1, ... shown with these labels. */
    public void setDisplayedValues(String[] values, int start) {
        this.labels = values == null ? new String[0] : values.clone();
        this.start = start;
        wheel.setDisplayedValues(null);
        wheel.setMinValue(start);
        wheel.setMaxValue(start + Math.max(0, labels.length - 1));
        if (labels.length > 0) wheel.setDisplayedValues(labels);
    }

    /** Shows the numbers min to max. */
    public void setRange(int min, int max) {
        String[] values = new String[Math.max(0, max - min + 1)];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(min + i);
        setDisplayedValues(values, min);
    }

    public void setValue(int value) { wheel.setValue(value); }
    public int getValue() { return wheel.getValue(); }
    public String getCurrentLabel() { return labelOf(wheel.getValue()); }

    public void setUnitText(String text) {
        unitText = text == null ? "" : text;
        unitView.setText(unitText);
    }

    /** 1 start, 2 end, 3 centre. */
    public void setItemAlign(int align) {
        itemAlign = align;
        setGravity((align == 1 ? Gravity.START : align == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
    }

    public int getItemAlign() { return itemAlign; }

    /** The haptic pattern number of this column. */
    public void setVibrateNumber(int number) { vibrateNumber = number; }

    public int getVibrateNumber() { return vibrateNumber; }

    public void setOnChangedListener(OnChangedListener l) { changedListener = l; }

    /** A new value was chosen. */
    protected void onValueChanged(int value, String label, String oldValue) {
        announceForAccessibility(label + unitText);
    }
}
