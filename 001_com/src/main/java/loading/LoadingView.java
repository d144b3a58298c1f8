package loading;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The scan shown while a fill page reads the screen: the screenshot (when there is one) under a
 * light bar that runs down the view again and again. dismiss() fades it out, takes it off its
 * parent and frees the screenshot.
 */
public class LoadingView {
    static final long SCAN_DURATION_MS = 1500L;
    static final long FADE_DURATION_MS = 300L;

    private final FrameLayout root;
    private final ImageView screenshotView;
    private final View scanBar;
    private Bitmap screenshot;
    private ValueAnimator scanAnimator;
    private boolean dismissed;

    LoadingView(FrameLayout root, ImageView screenshotView, View scanBar, Bitmap screenshot) {
        this.root = root;
        this.screenshotView = screenshotView;
        this.scanBar = scanBar;
        this.screenshot = screenshot;
        if (screenshot != null) {
            screenshotView.setImageBitmap(screenshot);
        }
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startScan();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopScan();
            }
        });
    }

    public View getView() {
        return root;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    private void startScan() {
        if (dismissed || scanAnimator != null) {
            return;
        }
        scanAnimator = ValueAnimator.ofFloat(0f, 1f);
        scanAnimator.setDuration(SCAN_DURATION_MS);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            scanBar.setTranslationY(fraction * Math.max(0, root.getHeight() - scanBar.getHeight()));
        });
        scanAnimator.start();
    }

    private void stopScan() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
    }

    /** Fades the scan out and removes it; a second call does nothing. */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        stopScan();
        root.animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction(this::detach).start();
    }

    private void detach() {
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        screenshotView.setImageDrawable(null);
        if (screenshot != null && !screenshot.isRecycled()) {
            screenshot.recycle();
        }
        screenshot = null;
    }
}
