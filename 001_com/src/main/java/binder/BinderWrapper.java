package binder;

import android.os.Binder;

import callback.BlueFillCallback;

/**
 * Carries a fill result callback through an Intent bundle ({@code putBinder}) to the fill-form
 * page in the same process, which reads it back with {@link #getBlueCallback()}.
 */
public class BinderWrapper extends Binder {

    private final BlueFillCallback blueCallback;

    public BinderWrapper(BlueFillCallback blueCallback) {
        this.blueCallback = blueCallback;
    }

    public BlueFillCallback getBlueCallback() {
        return blueCallback;
    }
}
