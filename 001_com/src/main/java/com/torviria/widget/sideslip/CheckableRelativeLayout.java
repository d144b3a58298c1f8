/*
 * A RelativeLayout row that hands its checked state, extra drawing and drawable checks to an
 * EditControl created in init. Both constructors call init, which enables onDraw and installs an
 * accessibility delegate. In edit mode, accessibility services see the row as a checkable CheckBox
 * carrying the EditControl's checked state; outside edit mode, the delegate leaves the superclass
 * output unchanged.
 */
package com.torviria.widget.sideslip;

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

/**
 * 支持设置是否选中的相对布局
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable, EditableCheckable {
    /**
     * Stays null until init runs, so the drawing-related overrides check for null, while
     * isChecked, setChecked and isEditMode assume init has completed.
     */
    private EditControl editControl;
    /**
     * Outside edit mode, both callbacks return right after the superclass call, so checked state
     * is reported only while editing.
     */
    androidx.core.view.AccessibilityDelegateCompat accessibilityDelegate = new androidx.core.view.AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            if (!isEditMode()) {
                return;
            }
            event.setChecked(isChecked());
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            if (!isEditMode()) {
                return;
            }
            info.setCheckable(true);
            info.setChecked(isChecked());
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

    private void init(Context context) {
        // ViewGroups skip onDraw by default; without this, the EditControl would never be drawn.
        setWillNotDraw(false);
        editControl = new EditControl(context, this);
        ViewCompat.setAccessibilityDelegate(this, accessibilityDelegate);
    }

    public boolean isEditMode() {
        return editControl.isEditMode();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        if (isEditMode()) {
            return CheckBox.class.getName();
        }
        // Outside edit mode, an empty class name is returned rather than RelativeLayout's own.
        return "";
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
        if (editControl != null) {
            editControl.draw(canvas);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        editControl.setChecked(checked);
    }

    @Override
    public void toggle() {
        // toggle calls invalidate so the flipped state is repainted, while setChecked in this
        // class does not call invalidate.
        editControl.toggle();
        invalidate();
    }

    /**
     * Repaints when the drawable belongs to the edit control and reports it as owned; other
     * drawables are checked by the superclass.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        // A drawable counts as owned when the EditControl claims it; in that case the layout is
        // also redrawn.
        if (editControl != null && editControl.verifyDrawable(who)) {
            invalidate();
            return true;
        }
        return super.verifyDrawable(who);
    }
}
