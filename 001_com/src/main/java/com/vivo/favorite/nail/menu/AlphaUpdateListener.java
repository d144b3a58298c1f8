/*
 * Copies each animated float onto the menu's history button alpha, fading the button in during the
 * open animation from NailMenuPreDrawListener.
 */
package com.vivo.favorite.nail.menu;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NailMenuPreDrawListener outer;

    AlphaUpdateListener(NailMenuPreDrawListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        outer.menu.historyButton.setAlpha((float) animation.getAnimatedValue());
    }
}
