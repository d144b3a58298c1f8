package helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vivo.favorite.collect.utils.KeypadObserver;

/**
 * Follows the soft keypad of a page through KeypadObserver: while it slides in or out onChange
 * gets its height at each step, and onEnd tells whether it ended open and its final height.
 */
public class KeypadHeightHelper extends KeypadObserver {

    public interface Callback {
        void onChange(int height);

        void onEnd(boolean open, int height);
    }

    public KeypadHeightHelper(int dispatchMode, Activity activity, Context context, View anchorView, Callback callback) {
        super(dispatchMode, activity, context, anchorView, callback == null ? null : new Listener() {
            @Override
            public void onKeypadHeightChange(int height) {
                callback.onChange(height);
            }

            @Override
            public void onKeypadAnimEnd(boolean visible, int height) {
                callback.onEnd(visible, height);
            }
        });
    }
}
