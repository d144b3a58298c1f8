/*
 * Runs once, on the first global layout after TopImageTarget receives the top image. It resizes
 * the blank holder while the top image is shown and updates the peek height while the scroll
 * layout is draggable. It then posts the blur and unregisters itself.
 */
package com.vivo.favorite.collect.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class TopImageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopImageTarget target;
    final Drawable drawable;

    TopImageGlobalLayoutListener(TopImageTarget target, Drawable drawable) {
        this.target = target;
        this.drawable = drawable;
    }

    @Override
    public void onGlobalLayout() {
        if (target.fragment.isTopImageShown) {
            target.fragment.adjustBlankHolderHeight(target.topImageView);
        }

        if (target.fragment.springScrollLayout.isDraggable()) {
            target.fragment.updatePeekHeight(target.topImageView);
        }

        ImageView iv = target.topImageView;
        ImageView targetImage = target.innerImageView;
        target.topImageView.post(() -> target.fragment.applyBlurredTopImage(iv, targetImage, drawable));

        // Removing itself limits it to the first pass; later size changes go through
        // TopImageLayoutChangeListener.
        target.topImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
