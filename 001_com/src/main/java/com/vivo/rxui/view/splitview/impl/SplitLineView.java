/*
 * Draws a divider line with an optional drag handle, and animates the handle while a drag is in
 * progress. init builds two children: a full-height mask view lineWidth pixels wide, centered
 * horizontally, and an icon view sized to the split hot area, centered vertically and kept GONE
 * until setCanDragLine(true). enterDrag and exitDrag flip the dragging flag and drive one shared
 * ValueAnimator that scales the handle to 0.818 and back to 1.0. exitDrag also reapplies any
 * drawable given to setLineBackground. getDragViewRect reports the handle's screen area, and
 * getSplitLineViewOffset reports half the hot area's extra width.
 */
package com.vivo.rxui.view.splitview.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.libresponsive.R;

import java.util.Arrays;

import util.system.LogUtils;

/**
 * @hide
 * 分割线视图，可显示拖拽热区图标。
 */
public class SplitLineView extends RelativeLayout {
    private static final String tag = "SplitLineView";

    private ImageView dragView;
    private boolean canDragLine = false;
    private View maskView;
    private Drawable lineBackground;
    /**
     * Guards enterDrag and exitDrag so that repeated calls in the same state start no new
     * animation.
     */
    private boolean dragging;
    /**
     * Width in pixels of the mask line. It is used by init, setLineWidth and
     * getSplitLineViewOffset.
     */
    private int lineWidth = 2;
    /**
     * Handle width read from split_hot_width in init; it stays 0 until then.
     */
    private int hotWidth  = 0;
    /**
     * Created lazily and shared by shrink and restore. Its "Scale" values are replaced before each
     * start.
     */
    private ValueAnimator scaleAnimator;

    public SplitLineView(Context context) {
        this(context, null);
    }

    public SplitLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SplitLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void enterDrag() {
        LogUtils.debugIfLogCtrlOpen(tag, "enterDrag : " + dragging);
        if (!dragging) {
            dragging = true;
            startShrinkAnimation();
        }
    }

    public void exitDrag() {
        LogUtils.debugIfLogCtrlOpen(tag, "exitDrag : " + dragging);
        if (dragging) {
            dragging = false;
            startRestoreAnimation();

            if (maskView != null && lineBackground != null) {
                // Puts back the drawable from setLineBackground; if none was set the default mask
                // color from init is kept.
                maskView.setBackground(lineBackground);
            }
        }
    }

    private void startShrinkAnimation() {
        if (scaleAnimator == null) {
            initScaleAnimator();
        }
        // Canceling first stops a running restore. The new run begins at the handle's current
        // scale, so the shrink does not jump.
        scaleAnimator.cancel();
        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("Scale", dragView.getScaleX(),0.818f);
        scaleAnimator.setValues(scale);
        scaleAnimator.start();
    }

    private  void startRestoreAnimation() {
        if (scaleAnimator == null) {
            initScaleAnimator();
        }
        // Also starts from the current scale, so ending a drag mid-shrink grows the handle back
        // from where it stopped.
        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("Scale", dragView.getScaleX(), 1.0f);
        scaleAnimator.setValues(scale);
        scaleAnimator.start();
    }

    private void initScaleAnimator() {
        if (scaleAnimator == null) {
            scaleAnimator = new ValueAnimator();
            // A null interpolator makes ValueAnimator interpolate linearly. Each frame applies the
            // same value to both axes, and each run lasts 150 ms.
            scaleAnimator.setInterpolator(null);
            scaleAnimator.setDuration(150);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final float scale = (float) valueAnimator.getAnimatedValue("Scale");
                    dragView.setScaleX(scale);
                    dragView.setScaleY(scale);
                }
            });
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
        }
    }
    public void init(Context context, AttributeSet attrs) {
        setFocusableInTouchMode(false);
        setFocusable(false);
        maskView = new View(context);
        // -1 is MATCH_PARENT, so the line spans the full height at lineWidth, which is 2 px unless
        // changed.
        LayoutParams params = new LayoutParams(lineWidth, -1);
        params.addRule(CENTER_HORIZONTAL);
        maskView.setBackgroundColor(getResources().getColor(R.color.default_side_mask));
        addView(maskView, params);

        dragView = new ImageView(context);
        dragView.setScaleType(ImageView.ScaleType.CENTER);
        hotWidth = context.getResources().getDimensionPixelOffset(R.dimen.split_hot_width);
        int hotHeight = context.getResources().getDimensionPixelOffset(R.dimen.split_hot_height);
        LayoutParams dragParams = new LayoutParams(hotWidth, hotHeight);
        dragParams.addRule(CENTER_VERTICAL);
        dragView.setImageResource(R.drawable.icon_drag);
        dragView.setVisibility(View.GONE);
        addView(dragView, dragParams);
    }

    /**
     * The top-left comes from getLocationOnScreen, held in windowLocation, and the size from the
     * visible global rect. A partly clipped handle therefore yields a smaller rect anchored at the
     * view's screen origin. The getLocationInWindow result, held in screen, is only logged.
     */
    public Rect getDragViewRect() {
        Rect globalR = new Rect();
        dragView.getGlobalVisibleRect(globalR);
        int[] windowLocation = {0, 0};
        dragView.getLocationOnScreen(windowLocation);
        int[] screen = {0, 0};
        dragView.getLocationInWindow(screen);
        Rect screenR = new Rect(windowLocation[0], windowLocation[1],
                windowLocation[0] + globalR.width(), windowLocation[1] + globalR.height());
        LogUtils.debugIfLogCtrlOpen(tag, "getDragViewRect globalR : " + globalR + " , screen : " + Arrays.toString(windowLocation)
                + " , window : " + Arrays.toString(screen)
                + " , screenR : " + screenR);
        return screenR;
    }

    public float getSplitLineViewOffset() {
        // Integer division happens before the float cast: hotWidth 30 with lineWidth 2 gives 14.0,
        // and hotWidth 31 also gives 14.0. The result is 0 while canDragLine is false.
        return isCanDragLine() ? (float) ((hotWidth - lineWidth) / 2) : 0f;
    }

    public boolean isCanDragLine() {
        return canDragLine;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setCanDragLine(boolean canDragLine) {
        if (this.canDragLine != canDragLine) {
            LogUtils.debugIfLogCtrlOpen(tag, "setCanDragLine canDragLine : " + this.canDragLine + " ,to : " + canDragLine);
            this.canDragLine = canDragLine;
            if (canDragLine) {
                dragView.setVisibility(View.VISIBLE);
            } else {
                dragView.setVisibility(View.GONE);
            }
            // Scale is reset to 1 so that a handle hidden mid-shrink reappears at full size.
            dragView.setScaleX(1f);
            dragView.setScaleY(1f);
            requestLayout();
        }
    }

    public void setLineBackground(Drawable d) {
        lineBackground = d;
        // The drawable is also kept in lineBackground so that exitDrag can reapply it.
        if (maskView != null) {
            maskView.setBackground(d);
        }
    }

    public void setLineWidth(int width) {
        if (width != lineWidth) {
            LogUtils.debugIfLogCtrlOpen(tag, "setLineWidth lineWidth : " + lineWidth + " ,to : " + width);
            this.lineWidth = width;
            if (maskView != null) {
                // The params are changed in place and then set again so that a new layout is
                // requested. maskView exists once construction finishes, because the constructor
                // runs init.
                ViewGroup.LayoutParams p = (ViewGroup.LayoutParams) maskView.getLayoutParams();
                p.width = lineWidth;
                maskView.setLayoutParams(p);
            }
        }
    }

}
