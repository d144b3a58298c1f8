/*
 * Constraint layout that hands each touch event to a ClickAnimationHelper before its normal touch
 * handling, and forwards a selected state to it. The helper is created on first use, whether that
 * is a touch or setIsSelected, and is kept for the view's lifetime.
 */
package com.vivo.favorite.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.favorite.common.utils.ClickAnimationHelper;

public class FavoriteConstraintLayout extends ConstraintLayout {

    private ClickAnimationHelper clickAnimation;

    public FavoriteConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public FavoriteConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // The helper sees the event first; consumption is still decided by ConstraintLayout's own
        // handling.
        getClickAnimation().handleTouchEvent(event);

        return super.onTouchEvent(event);
    }

    public void setIsSelected(boolean isSelected) {
        getClickAnimation().setSelected(isSelected);
    }
}
