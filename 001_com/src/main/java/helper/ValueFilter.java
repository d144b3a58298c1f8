package helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes a stream of values (the keypad height while it moves) on to the listener on the main
 * thread: values that come within one loop turn collapse to the last one, and a value equal to
 * the one passed last is not passed again.
 */
public class ValueFilter {

    public interface Listener {
        void onValue(int value);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int pending;
    private boolean scheduled;
    private Integer last;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            if (listener == null || (last != null && last == pending)) {
                return;
            }
            last = pending;
            listener.onValue(pending);
        }
    };

    public ValueFilter(Listener listener) {
        this.listener = listener;
    }

    public void input(int value) {
        pending = value;
        if (!scheduled) {
            scheduled = true;
            handler.post(deliver);
        }
    }

    /** Drops a value not yet passed on; later input is ignored. */
    public void release() {
        handler.removeCallbacks(deliver);
        scheduled = false;
        listener = null;
    }
}
