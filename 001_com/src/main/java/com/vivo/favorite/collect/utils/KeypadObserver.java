package com.vivo.favorite.collect.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Follows the soft keyboard (IME) of a view's window: while it slides in or out the listener gets
 * its height at each step, and when it has settled whether it is shown and its height. Set it on a
 * view both as its insets listener and as its insets animation callback; where the keyboard moves
 * without an animation, the settled state comes from the insets alone. The view still applies the
 * insets as it would without the listener.
 */
public class KeypadObserver extends WindowInsetsAnimationCompat.Callback implements OnApplyWindowInsetsListener {

    public interface Listener {
        void onKeypadHeightChange(int height);

        void onKeypadAnimEnd(boolean visible, int height);
    }

    private final Activity activity;
    private final Context context;
    private final Listener listener;
    private View view;
    private boolean animating;
    private boolean lastVisible;
    private int lastHeight = -1;

    public KeypadObserver(int dispatchMode, Activity activity, Context context, View view, Listener listener) {
        super(dispatchMode);
        this.activity = activity;
        this.context = context;
        this.view = view;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        if (view == null) {
            view = v;
        }
        if (!animating) {
            settle(insets);
        }
        return ViewCompat.onApplyWindowInsets(v, insets);
    }

    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
        if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
            animating = true;
        }
    }

    @NonNull
    @Override
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets,
                                         @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
        if (animating && listener != null && !isGone()) {
            listener.onKeypadHeightChange(imeHeight(insets));
        }
        return insets;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) == 0) {
            return;
        }
        animating = false;
        WindowInsetsCompat insets = view == null ? null : ViewCompat.getRootWindowInsets(view);
        if (insets != null) {
            settle(insets);
        }
    }

    private void settle(WindowInsetsCompat insets) {
        boolean visible = insets.isVisible(WindowInsetsCompat.Type.ime());
        int height = imeHeight(insets);
        if (visible == lastVisible && height == lastHeight) {
            return;
        }
        lastVisible = visible;
        lastHeight = height;
        if (listener != null && !isGone()) {
            listener.onKeypadAnimEnd(visible, height);
        }
    }

    /** The keyboard's height above the navigation bar. */
    private static int imeHeight(WindowInsetsCompat insets) {
        int ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        int navigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        return Math.max(0, ime - navigation);
    }

    /** The page is going away: nothing more is reported. */
    private boolean isGone() {
        return (activity != null && (activity.isFinishing() || activity.isDestroyed())) || context == null;
    }
}
