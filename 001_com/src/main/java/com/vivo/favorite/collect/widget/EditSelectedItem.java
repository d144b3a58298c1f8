/*
 * Wraps exactly one inflated child and, once inflation finishes, inserts a checkbox before it on
 * the start side, tagging the two as "tag_left" and "tag_right". setChildViewsCanTouch can cut the
 * children off from touches. Outside edit mode the item's own touches drive a
 * ClickAnimationHelper, which also holds the selected state set through setIsSelected.
 */
package com.vivo.favorite.collect.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.common.utils.ClickAnimationHelper;
import com.vivo.favorite.base.utils.DensityUtils;

public class EditSelectedItem extends FrameLayout {
    private ClickAnimationHelper clickAnimation;
    private View leftView, rightView;
    private boolean editMode ;
    private boolean childViewsCanTouch = true;
    public static final int ITEM_SIZE = DensityUtils.dp2px(42.0f);


    public EditSelectedItem(Context context) {
        this(context, null);
    }

    public EditSelectedItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditSelectedItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created on first use and reused after, so touch animation and selected state live on one
     * helper.
     */
    public ClickAnimationHelper getClickAnimation() {
        if (clickAnimation == null) {
            clickAnimation =new ClickAnimationHelper(this);
        }
        return clickAnimation;
    }

    /**
     * Null until onFinishInflate has run, which happens only when the view is inflated from XML.
     */
    public View getLeftView(){
        return leftView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChildViews(getContext());
    }

    private void initChildViews(Context context) {
        int childCount = getChildCount();
        // Any other child count fails inflation, because the code below relies on the single child
        // ending up at index 1.
        if(childCount != 1){
            throw new RuntimeException( "invalid child count ! " + childCount);
        }
        leftView = createLeftView(context);
        // Inserting at index 0 shifts the inflated child to index 1, which is why rightView is
        // read after this.
        addView(leftView, 0);
        rightView = getChildAt(1);
        rightView.setTag("tag_right");
    }

    private View createLeftView(Context context) {
        View leftView = new VCheckBox(context);
        leftView.setTag("tag_left");

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START |Gravity.CENTER_VERTICAL;
        // The 14dp gap goes on the start side: right margin in right-to-left layouts, left margin
        // otherwise.
        if (DeviceUtils2.isRtl()) {
            layoutParams.rightMargin = DensityUtils.dp2px(14.0f);
        } else {
            layoutParams.leftMargin = DensityUtils.dp2px(14.0f);
        }
        leftView.setLayoutParams(layoutParams);
        return leftView;
    }

    public void setChildViewsCanTouch(boolean canTouch) {
        childViewsCanTouch = canTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When child touches are off, every event is intercepted, so the children get none and
        // this view's onTouchEvent handles the gesture.
        return !childViewsCanTouch || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!editMode) {
            getClickAnimation().handleTouchEvent(motionEvent);
        }
        switch (motionEvent.getAction() ){
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setIsSelected(final boolean selected) {
        getClickAnimation().setSelectedState(selected);
    }


}
