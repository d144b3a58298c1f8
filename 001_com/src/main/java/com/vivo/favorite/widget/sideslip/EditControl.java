package com.vivo.favorite.widget.sideslip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The check box of a row in edit mode. It is drawn by the row itself, over its content at the
 * start edge and centred vertically, and keeps the row's checked state. Outside edit mode it is
 * not drawn but still keeps the state.
 */
public class EditControl {
    private final View host;
    private final Drawable checkDrawable;
    private final int margin;
    private boolean editMode;
    private boolean checked;

    public EditControl(Context context, View host) {
        this.host = host;
        CompoundButton template = new AppCompatCheckBox(context);
        Drawable drawable = androidx.core.widget.CompoundButtonCompat.getButtonDrawable(template);
        this.checkDrawable = drawable == null ? null : drawable.mutate();
        if (checkDrawable != null) {
            checkDrawable.setCallback(host);
        }
        this.margin = Math.round(16 * context.getResources().getDisplayMetrics().density);
        updateState();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            host.invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            updateState();
            host.invalidate();
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    private void updateState() {
        if (checkDrawable != null) {
            checkDrawable.setState(checked
                    ? new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}
                    : new int[]{android.R.attr.state_enabled});
        }
    }

    public void draw(Canvas canvas) {
        if (!editMode || checkDrawable == null) {
            return;
        }
        int width = checkDrawable.getIntrinsicWidth();
        int height = checkDrawable.getIntrinsicHeight();
        boolean rtl = host.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int left = rtl ? host.getWidth() - margin - width : margin;
        int top = (host.getHeight() - height) / 2;
        checkDrawable.setBounds(left, top, left + width, top + height);
        checkDrawable.draw(canvas);
    }

    public void jumpDrawablesToCurrentState() {
        if (checkDrawable != null) {
            checkDrawable.jumpToCurrentState();
        }
    }

    /** The row's drawable check: true when the drawable is this control's own. */
    public boolean verifyDrawable(Drawable drawable) {
        return drawable != null && drawable == checkDrawable;
    }
}
