/*
 * A frame layout that keeps touches and focus away from everything inside it. Each constructor
 * blocks focus for the children, and onInterceptTouchEvent claims every touch event, so the
 * children can be seen but never tapped or focused.
 */
package com.vivo.favorite.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Desc: 拦截所有事件 禁止子控件点击
 */
public class BlockingLayout extends FrameLayout {

    public BlockingLayout(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public BlockingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public BlockingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true even for the first down event means no child ever sees any part of a
        // gesture.
        return true;
    }
}
