/*
 * Runs the menu's open animation once, on the first pre-draw after the menu is attached, when the
 * list rows are laid out and have widths. It unregisters itself and shows the ball, then plays a
 * staggered slide-in of each row, a window dim from 0 to 0.3 and a fade-in of the history button
 * together, through the three update listener classes.
 */
package com.vivo.favorite.nail.menu;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

class NailMenuPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NailMenu menu;
    final WindowManager manager;

    NailMenuPreDrawListener(NailMenu menu, WindowManager manager) {
        this.menu = menu;
        this.manager = manager;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so later frames don't start the animation again.
        menu.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        menu.nailManager.showNailBall();

        AnimatorSet set = new AnimatorSet();

        for (int i = 0; i < menu.recyclerView.getChildCount(); i++) {
            View child = menu.recyclerView.getChildAt(i);
            // Set before this frame draws, so rows begin off to the right instead of showing in
            // place.
            child.setTranslationX(child.getWidth());
            ValueAnimator va1 = ValueAnimator.ofFloat(1.0f, 0.0f);
            va1.setInterpolator(menu.interpolator);
            va1.setDuration(300);
            // Rows start 50 ms apart; the fourth row (i = 3) begins after 150 ms.
            va1.setStartDelay(i * 50);
            va1.addUpdateListener(new ChildSlideUpdateListener(this, child));

            set.playTogether(va1);
        }

        ValueAnimator va2 = ValueAnimator.ofFloat(0.0f, 0.3f);
        va2.setInterpolator(new LinearInterpolator());
        va2.setDuration(200);
        va2.addUpdateListener(new DimAmountUpdateListener(this));

        set.playTogether(va2);

        menu.updateHistoryIcon();

        ValueAnimator va3 = ValueAnimator.ofFloat(0.0f, 1.0f);
        va3.setInterpolator(new LinearInterpolator());
        va3.setDuration(200);
        va3.addUpdateListener(new AlphaUpdateListener(this));

        set.playTogether(va3);
        set.start();

        // Returning true lets this frame draw.
        return true;
    }
}
