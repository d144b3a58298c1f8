package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.util.FavoriteLog;

/**
 * Opens the system page with the details of the assistant app, the app the saving feature
 * belongs to.
 */
public final class JoviLauncher {
    private static final String TAG = "JoviLauncher";
    private static final String ASSISTANT_PACKAGE = "com.vivo.assistant";

    private JoviLauncher() {
    }

    public static void launch(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", ASSISTANT_PACKAGE, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FavoriteLog.error(TAG, "no app details page", e);
        }
    }
}
