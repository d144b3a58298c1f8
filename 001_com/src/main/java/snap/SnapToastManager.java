package snap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.AppContext;

/**
 * Shows the short tips of the lock-screen snap mode (a title and a line of text) as one toast,
 * always on the main thread.
 */
public final class SnapToastManager {

    private static final SnapToastManager INSTANCE = new SnapToastManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SnapToastManager() {
    }

    public static SnapToastManager getInstance() {
        return INSTANCE;
    }

    public void showTip(String title, String text) {
        final Context context = AppContext.getContext();
        final String message = title == null || title.isEmpty() ? text
                : (text == null || text.isEmpty() ? title : title + "\n" + text);
        handler.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }
}
