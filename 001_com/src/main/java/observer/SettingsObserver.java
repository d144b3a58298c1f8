package observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.LongPressGuideUtils;

/**
 * Watches the global favorite switch. When the switch is turned off the user counts as new again
 * for the long-press guide, the same rule the application applies at start.
 */
public class SettingsObserver extends ContentObserver {
    private static final String TAG = "SettingsObserver";

    private final Context mContext;

    public SettingsObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        boolean enabled = FavoriteSwitchPrefsUtil.getFavoriteSwitch();
        FavoriteLog.info(TAG, "favorite switch changed: " + enabled);
        if (!enabled) {
            LongPressGuideUtils.setFavoriteNewUser();
        }
    }
}
