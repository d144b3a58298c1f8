/*
 * Glide target for the AI summary page's top image. A failed load or a null resource falls back to
 * the card background. A loaded drawable is set on the top image, the inner and third views are
 * revealed, and both layout listeners are hooked so that holder height, peek height and blur
 * follow the image's size.
 */
package com.vivo.favorite.collect.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.LogUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class TopImageTarget extends CustomTarget<Drawable> {
    final ImageView topImageView;
    final ImageView innerImageView;
    final ImageView thirdImageView;
    final AiSummaryDetailFragment fragment;

    TopImageTarget(AiSummaryDetailFragment fragment, ImageView topImage, ImageView innerImage, ImageView thirdImage) {
        this.fragment = fragment;
        this.topImageView = topImage;
        this.innerImageView = innerImage;
        this.thirdImageView = thirdImage;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        LogUtils.logInfo("AiSummaryDetailFragment", "imageUrl : onLoadFailed");
        fragment.applyTopCardBackground(topImageView);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        if (resource != null) {
            LogUtils.logInfo("AiSummaryDetailFragment", "top image load success");
            // The image starts fully transparent; showTopImageAnimation is called right away and
            // again after the posted blur.
            topImageView.setAlpha(0f);
            topImageView.setImageDrawable(resource);
            if (innerImageView != null) {
                innerImageView.setVisibility(View.VISIBLE);
            }
            if (thirdImageView != null) {
                thirdImageView.setVisibility(View.VISIBLE);
            }
            // This listener runs once; the one added next stays for later layout changes. Both
            // carry the same drawable for rebuilding the blur.
            topImageView.getViewTreeObserver().addOnGlobalLayoutListener(new TopImageGlobalLayoutListener(this, resource));
            topImageView.addOnLayoutChangeListener(new TopImageLayoutChangeListener(this, resource));
            topImageView.post(() -> {
                fragment.applyBlurredTopImage(topImageView, innerImageView, resource);
                fragment.showTopImageAnimation(topImageView);
            });
            fragment.showTopImageAnimation(topImageView);
            // Keeps the loaded drawable on the fragment after the views are set up.
            fragment.topImageDrawable = resource;
        } else {
            fragment.applyTopCardBackground(topImageView);
        }
    }

    /**
     * Leaves the views as they are when Glide clears the load.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // No-op
    }
}
