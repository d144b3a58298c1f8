package com.vivo.favorite.common.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

/**
 * Press feedback for a view: a touch-down scales the view down a little, a lift or cancel brings
 * it back. While the view is marked selected, touches leave its scale alone.
 */
public class ClickAnimationHelper {
    private static final float PRESSED_SCALE = 0.95f;
    private static final long PRESS_DURATION = 200L;
    private static final long RELEASE_DURATION = 250L;

    private final View view;
    private final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    private boolean selected;

    public ClickAnimationHelper(View view) {
        this.view = view;
    }

    public void handleTouchEvent(MotionEvent event) {
        if (view == null || event == null || !view.isEnabled() || selected) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animateTo(PRESSED_SCALE, PRESS_DURATION);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateTo(1f, RELEASE_DURATION);
                break;
            default:
                break;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected && view != null) {
            view.animate().cancel();
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    public void setSelectedState(boolean selected) {
        setSelected(selected);
    }

    public boolean isSelected() {
        return selected;
    }

    private void animateTo(float scale, long duration) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration).setInterpolator(interpolator).start();
    }
}
