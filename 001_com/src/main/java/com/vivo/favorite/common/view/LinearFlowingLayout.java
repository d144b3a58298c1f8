/*
 * Lays a sweeping gradient light view over this layout's own children and shows or hides it on
 * request. onFinishInflate adds the light view last and hidden, and onMeasure hands it the
 * layout's measured size. Detaching from the window stops a visible sweep and sets pendingShow;
 * the next attach restarts it without fade-in. startFlowing, stopFlowing and isFlowing forward to
 * showLight, hideLight and isLightVisible.
 */
package com.vivo.favorite.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 利用帧布局的特点将流光动效覆盖在其他内容之上
 */
public class LinearFlowingLayout extends FrameLayout {
    /**
     * Created only in onFinishInflate, which runs when the layout is inflated; a layout built with
     * new keeps this null, so show and hide calls do nothing.
     */
    private LinearFlowingLightView lightView;
    /**
     * Set only when the light was visible at detach, and cleared by the next attach.
     */
    private boolean pendingShow = false;

    public LinearFlowingLayout(Context context) {
        super(context);
    }

    public LinearFlowingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearFlowingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLightVisible() {
        return lightView != null && lightView.getVisibility() == VISIBLE;
    }

    public void showLight(boolean fadeIn) {
        if (lightView != null) {
            lightView.setVisibility(VISIBLE);
            // Alpha starts at 0 so a fade-in sweep begins transparent; without fade-in the light
            // view's first frame sets alpha 1.
            lightView.setCurrentAlpha(0f);
            lightView.startSweep(fadeIn);
        }
    }

    public void hideLight() {
        if (lightView != null) {
            lightView.setVisibility(GONE);
            lightView.stopSweep();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingShow) {
            // fadeIn false makes the light reappear at full alpha on the first frame instead of
            // fading in again.
            showLight(false);
            pendingShow = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isLightVisible()) {
            hideLight();
            // Set after hideLight, so the restart on the next attach still happens.
            pendingShow = true;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        lightView = new LinearFlowingLightView(getContext());
        // Added after the inflated children, so it is the topmost child and draws over them.
        addView(lightView);
        lightView.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (lightView != null) {
            // Runs after super.onMeasure has measured the children, so the size set here replaces
            // the light view's own measured size and it covers the whole layout.
            lightView.setSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }


    public boolean isFlowing() {
        return isLightVisible();
    }

    public void startFlowing(boolean fadeIn) {
        showLight(fadeIn);
    }

    public void stopFlowing() {
        hideLight();
    }
}
