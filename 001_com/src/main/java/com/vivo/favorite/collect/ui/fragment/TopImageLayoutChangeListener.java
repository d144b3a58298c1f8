/*
 * Stays registered on the top image and, on every layout change, repeats the holder-height and
 * peek-height updates. It then refreshes the inner blurred image from the fragment's bitmap cache,
 * keyed by the host's full-screen flag, or posts a rebuild when no usable bitmap is cached.
 */
package com.vivo.favorite.collect.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class TopImageLayoutChangeListener implements View.OnLayoutChangeListener {
    final TopImageTarget target;
    final Drawable drawable;

    TopImageLayoutChangeListener(TopImageTarget target, Drawable drawable) {
        this.target = target;
        this.drawable = drawable;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (target.fragment.isTopImageShown) {
            target.fragment.adjustBlankHolderHeight(target.topImageView);
        }

        if (target.fragment.springScrollLayout.isDraggable()) {
            target.fragment.updatePeekHeight(target.topImageView);
        }

        // Skipped when there is no inner view or no detail controller, since the cache key comes
        // from the controller.
        if (target.innerImageView != null && target.fragment.detailController != null) {
            boolean isDarkMode = target.fragment.detailController.isFullScreenMode();
            // The blur is cached per full-screen state of the host. A missing or recycled bitmap cannot be drawn, so it is
            // rebuilt on a later frame instead of being reused.
            Bitmap cachedBitmap = target.fragment.bitmapCache.get(isDarkMode);
            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                ImageView iv = target.innerImageView;
                ImageView imageView = target.topImageView;
                // Posting defers the rebuild until after the current layout pass, when the views
                // have their new sizes.
                target.innerImageView.post(() -> target.fragment.applyBlurredTopImage(imageView, iv, drawable));
            } else {
                target.innerImageView.setImageBitmap(cachedBitmap);
            }
        }
    }
}
