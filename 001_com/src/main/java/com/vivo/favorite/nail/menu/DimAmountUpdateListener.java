/*
 * Writes each animated dim amount into the menu window's layout params during opening. The window
 * is updated only while the menu is attached, since updateViewLayout rejects a view that isn't
 * added.
 */
package com.vivo.favorite.nail.menu;

import android.animation.ValueAnimator;

class DimAmountUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NailMenuPreDrawListener outer;

    DimAmountUpdateListener(NailMenuPreDrawListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        outer.menu.layoutParams.dimAmount = (float) animation.getAnimatedValue();
        if (outer.menu.isAttachedToWindow()) {
            outer.manager.updateViewLayout(outer.menu, outer.menu.layoutParams);
        }
    }
}
