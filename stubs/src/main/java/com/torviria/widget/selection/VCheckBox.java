// Stand-in for the torviria toolkit's check box (com.torviria.widget.selection.VCheckBox): a CheckBox with a
// three-way "multi" status (10 all checked, 20 partly checked, 30 unchecked) and a frame colour.
package com.torviria.widget.selection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class VCheckBox extends CheckBox {
    public static final int STATUS_CHECKED = 10;
    public static final int STATUS_PART = 20;
    public static final int STATUS_UNCHECKED = 30;

    /** Told when the multi status changes. */
    public interface CheckMultiStatusChangeListener {
        void onStatusChanged(VCheckBox button, int currentStatus);
    }

    private int multiStatus = STATUS_UNCHECKED;
    private CheckMultiStatusChangeListener multiListener;
    private boolean settingStatus;

    public VCheckBox(Context context) {
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the multi status (10, 20 or 30). */
    public void w(int status) {
        if (status != STATUS_CHECKED && status != STATUS_PART && status != STATUS_UNCHECKED) return;
        boolean changed = status != multiStatus;
        multiStatus = status;
        settingStatus = true;
        super.setChecked(status == STATUS_CHECKED);
        settingStatus = false;
        setAlpha(status == STATUS_PART ? 0.6f : 1f);
        refreshDrawableState();
        if (changed && multiListener != null) multiListener.onStatusChanged(this, status);
    }

    public int getCurrentCheckMultiStatus() {
        return multiStatus;
    }

    public void setCheckMultiStatusChangeListener(CheckMultiStatusChangeListener listener) {
        multiListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (!settingStatus) {
            int status = checked ? STATUS_CHECKED : STATUS_UNCHECKED;
            boolean changed = status != multiStatus;
            if (multiStatus == STATUS_PART) setAlpha(1f);
            multiStatus = status;
            if (changed && multiListener != null) multiListener.onStatusChanged(this, status);
        }
    }

    @Override
    public void toggle() {
        setChecked(multiStatus != STATUS_CHECKED);
    }

    public void setCheckFrameColor(int color) {
        setButtonTintList(ColorStateList.valueOf(color));
    }
}
