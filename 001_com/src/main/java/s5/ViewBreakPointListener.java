package s5;

import android.view.View;

import java.lang.ref.WeakReference;

/** Lays its view out again when the window crosses a break point. */
public class ViewBreakPointListener implements BreakPointListener {
    private final WeakReference<View> viewRef;

    public ViewBreakPointListener(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onBreakPointChanged(int widthDp) {
        View v = viewRef.get();
        if (v != null) v.requestLayout();
    }
}
