package common;

import android.util.Log;

/**
 * Debug log helper of the AI SDK's service and auth classes: one line under the caller's tag.
 */
public final class EditControlHost {

    private EditControlHost() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
