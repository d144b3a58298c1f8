/*
 * Row container for edit mode. After inflation it requires exactly one child, inserts a checkbox
 * before it on the start side and tags both views. On touch it plays press and release animations.
 * When child touch is switched off, it intercepts every event so the children never receive it.
 */
package com.vivo.favorite.widget.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.ItemAnimUtils;

public class EditSelectedItem extends FrameLayout {

    /**
     * 42dp, converted to pixels once when the class loads.
     */
    public static final int CHECK_SIZE = DisplayUtils.dpToPx(42.0F);

    private boolean childViewsCanTouch = true; // 子View能否处理事件
    private View leftView;
    private View rightView;

    public EditSelectedItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditSelectedItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建左边View
     */
    private View createLeftView(Context context) {
        CheckBox checkBox = new EditSelectedView(context);
        checkBox.setTag("tag_left");
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // START gravity puts the box on the right in RTL, so the 24dp gap goes on the right margin
        // there.
        if (CommonUtils.isRtlLayout()) {
            layoutParams.rightMargin = DisplayUtils.dpToPx(24.0F);
        } else {
            layoutParams.leftMargin = DisplayUtils.dpToPx(24.0F);
        }
        checkBox.setLayoutParams(layoutParams);
        return checkBox;
    }

    private void addChildViews(Context context) {
        int count = getChildCount();
        // The layout must declare exactly one child, the right-hand content; any other count
        // throws when inflation finishes.
        if (count != 1) {
            throw new RuntimeException("invalid child count ! " + count);
        }

        // 添加左边View
        leftView = createLeftView(context);
        // Inserting at index 0 shifts the inflated child to index 1, which is why it is read back
        // from there.
        addView(leftView, 0);

        // 右边View，须在Item布局提前设置~!
        rightView = getChildAt(1);
        rightView.setTag("tag_right");
    }

    public View getLeftView() {
        return leftView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        addChildViews(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 如果能处理事件
        if (childViewsCanTouch) {
            return super.onInterceptTouchEvent(event);
        }
        // Intercepting sends the gesture to this view's onTouchEvent, so the children get no
        // touches while disabled.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ItemAnimUtils.animatePress(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ItemAnimUtils.animateRelease(this);
                break;
        }

        // Super still runs, so normal click and long-click handling follow the animation.
        return super.onTouchEvent(event);
    }

    /**
     * 设置子View能否处理事件
     */
    public void setChildViewsCanTouch(boolean enable) {
        childViewsCanTouch = enable;
    }
}
