/*
 * A RelativeLayout that hands its checked state, extra drawing and drawable checks to an
 * EditControl built in init. It adds that control's painting after the normal draw pass and
 * forwards drawable-state jumps and drawable verification to it. To accessibility services it
 * presents itself as a checkable CheckBox only while the control reports edit mode.
 */
package com.vivo.favorite.widget.sideslip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable, EditControlHost {

    private EditControl editControl;
    
    /**
     * Adds checkable and checked data to events and node info only in edit mode, so outside edit
     * mode the row is announced as a plain container.
     */
    androidx.core.view.AccessibilityDelegateCompat accessibilityDelegate = new androidx.core.view.AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            if (isEditMode()) {
                event.setChecked(isChecked());
            }
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host,
                androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            if (isEditMode()) {
                info.setCheckable(true);
                info.setChecked(isChecked());
            }
        }
    };

    public CheckableRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // A ViewGroup skips its own drawing by default; clearing this flag lets the layout draw,
        // including the edit control's overlay in draw().
        setWillNotDraw(false);
        // The control must exist before the delegate is installed, because isEditMode and
        // isChecked dereference editControl without a null check.
        editControl = new EditControl(context, this);
        ViewCompat.setAccessibilityDelegate(this, accessibilityDelegate);
    }

    public boolean isEditMode() {
        return editControl.isEditMode();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // editControl is assigned only after the superclass constructor returns, so draw-related
        // callbacks made during construction see null here.
        if (editControl != null) {
            editControl.draw(canvas);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        if (isEditMode()) {
            // Reporting the CheckBox class name lets accessibility services treat the row as a
            // checkbox; outside edit mode an empty name is returned.
            return android.widget.CheckBox.class.getName();
        } else {
            return "";
        }
    }

    @Override
    public EditControl getEditControl() {
        return editControl;
    }

    @Override
    public boolean isChecked() {
        return editControl.isChecked();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (editControl != null) {
            editControl.jumpDrawablesToCurrentState();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void setChecked(boolean checked) {
        editControl.setChecked(checked);
    }

    @Override
    public void toggle() {
        editControl.toggle();
        // Redraws after toggling so the control's new checked state is painted.
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        if (editControl != null) {
            // A drawable owned by the edit control is claimed here and triggers a redraw; any
            // other drawable falls back to the default check.
            if (editControl.verifyDrawable(dr)) {
                invalidate();
                return true;
            }
        }
        return super.verifyDrawable(dr);
    }

}
