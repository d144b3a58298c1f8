/*
 * Slides one list row during the open animation: the animated value runs from 1 to 0 and is
 * multiplied by the row's own width.
 */
package com.vivo.favorite.nail.menu;

import android.animation.ValueAnimator;
import android.view.View;

class ChildSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NailMenuPreDrawListener outer;
    final View child;

    ChildSlideUpdateListener(NailMenuPreDrawListener outer, View child) {
        this.outer = outer;
        this.child = child;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // At 1 the row sits one full width right of its slot, and at 0 it rests in place.
        child.setTranslationX(child.getWidth() * value);
    }
}
