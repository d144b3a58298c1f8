/*
 * Linear layout that hands every touch event to a ClickAnimationHelper before its normal touch
 * handling, and forwards a selected state to that helper. The helper is created on first use,
 * whether that comes from a touch or from setIsSelected, and is then reused.
 */
package com.vivo.favorite.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.common.utils.ClickAnimationHelper;

public class ClickLinearLayout extends LinearLayout {
    private ClickAnimationHelper clickAnimation;

    public ClickLinearLayout(@NonNull Context context) {
        super(context);
    }

    public ClickLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickAnimationHelper getClickAnimation() {
        if (clickAnimation == null) {
            clickAnimation = new ClickAnimationHelper(this);
        }
        return clickAnimation;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees the event first. The return value still comes from LinearLayout's own
        // handling, so the animation does not change whether the touch is consumed.
        getClickAnimation().handleTouchEvent(event);

        return super.onTouchEvent(event);
    }

    public void setIsSelected(boolean isSelected) {
        getClickAnimation().setSelected(isSelected);
    }
}
