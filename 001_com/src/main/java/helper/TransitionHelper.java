package helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Cross-fades a container's new layer in and its old layer out, then removes the old one. The
 * show size is given to the incoming layer and the hide size is kept by the outgoing one while
 * they fade.
 */
public class TransitionHelper {
    private static final long DURATION = 300L;

    private final ViewGroup container;
    private int showViewWidth;
    private int showViewHeight;
    private int hideViewWidth;
    private int hideViewHeight;
    private ValueAnimator animator;

    public TransitionHelper(ViewGroup container) {
        this.container = container;
    }

    public void setShowViewWidth(int width) {
        showViewWidth = width;
    }

    public void setShowViewHeight(int height) {
        showViewHeight = height;
    }

    public void setHideViewWidth(int width) {
        hideViewWidth = width;
    }

    public void setHideViewHeight(int height) {
        hideViewHeight = height;
    }

    private static void resize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || width <= 0 || height <= 0) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public void startTransition(View showView, View hideView) {
        cancel();
        resize(showView, showViewWidth, showViewHeight);
        if (hideView != null) {
            resize(hideView, hideViewWidth, hideViewHeight);
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            showView.setAlpha(fraction);
            if (hideView != null) {
                hideView.setAlpha(1f - fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean done;

            private void finish() {
                if (done) {
                    return;
                }
                done = true;
                showView.setAlpha(1f);
                if (hideView != null && hideView.getParent() == container) {
                    container.removeView(hideView);
                    hideView.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    /** Ends a running transition at once: the new layer shows and the old one is removed. */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
