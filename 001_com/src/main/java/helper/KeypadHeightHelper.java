package helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Follows the soft keypad of a page: while it slides in or out onChange gets its height at each
 * step, and onEnd tells whether it ended open and its final height. A keypad change without an
 * animation is told through onEnd alone. Set on the window's decor view both as insets listener
 * and as insets animation callback.
 */
public class KeypadHeightHelper extends WindowInsetsAnimationCompat.Callback implements OnApplyWindowInsetsListener {

    public interface Callback {
        void onChange(int height);

        void onEnd(boolean open, int height);
    }

    private final Activity activity;
    private final Context context;
    private final View anchorView;
    private final Callback callback;
    private boolean animating;
    private boolean lastOpen;
    private int lastHeight;

    /**
     * @param dispatchMode a WindowInsetsAnimationCompat.Callback dispatch mode (1: the views below
     *                     also get the animation)
     * @param anchorView   the view that moves with the keypad; nothing is told once it has left
     *                     the window
     */
    public KeypadHeightHelper(int dispatchMode, Activity activity, Context context, View anchorView, Callback callback) {
        super(dispatchMode);
        this.activity = activity;
        this.context = context;
        this.anchorView = anchorView;
        this.callback = callback;
    }

    private boolean canReport() {
        return callback != null && context != null && activity != null && !activity.isFinishing()
                && (anchorView == null || anchorView.isAttachedToWindow());
    }

    private static int imeHeight(WindowInsetsCompat insets) {
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        return Math.max(0, ime.bottom);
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
        if (animating && canReport()) {
            callback.onChange(imeHeight(insets));
        }
        return insets;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) == 0) {
            return;
        }
        animating = false;
        WindowInsetsCompat insets = anchorView == null ? null : ViewCompat.getRootWindowInsets(anchorView);
        if (insets != null) {
            lastOpen = insets.isVisible(WindowInsetsCompat.Type.ime());
            lastHeight = lastOpen ? imeHeight(insets) : 0;
        }
        if (canReport()) {
            callback.onEnd(lastOpen, lastHeight);
        }
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        boolean open = insets.isVisible(WindowInsetsCompat.Type.ime());
        int height = open ? imeHeight(insets) : 0;
        if (!animating && (open != lastOpen || height != lastHeight)) {
            lastOpen = open;
            lastHeight = height;
            if (canReport()) {
                callback.onEnd(open, height);
            }
        } else {
            lastOpen = open;
            lastHeight = height;
        }
        return ViewCompat.onApplyWindowInsets(v, insets);
    }
}
