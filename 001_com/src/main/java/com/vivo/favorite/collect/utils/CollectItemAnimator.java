package com.vivo.favorite.collect.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The list's item animator that also tells when a batch of row animations has ended (the lists
 * then refresh what depends on the rows' places, such as the bar blur).
 */
public class CollectItemAnimator extends DefaultItemAnimator {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private OnAnimationEndListener onAnimationEndListener;

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.onAnimationEndListener = listener;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        // Told once when every animation started by this batch has finished.
        isRunning(() -> {
            if (onAnimationEndListener != null) {
                onAnimationEndListener.onAnimationEnd();
            }
        });
    }
}
