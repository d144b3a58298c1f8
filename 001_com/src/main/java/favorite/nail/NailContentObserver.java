/*
 * Watches for content changes and, on each one, re-reads system settings to decide whether the
 * nail is blocked. It stores the result in FavoriteNailInstaller.showBlocked and posts a
 * NailShowEvent on the RxBus.
 */
package favorite.nail;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.nail.FavoriteNailInstaller;
import com.vivo.favorite.sdk.rx.RxBus;

import app.util.CommonUtils;
import app.util.LogUtils;

public class NailContentObserver extends ContentObserver {
    private Context context;

    public NailContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    /**
     * Returns true if child mode is on, the fullscreen flag reads 1, or the game-mode string
     * equals "1". Comparing against the constant makes a null game-mode value count as off.
     */
    public static boolean shouldShowNail(Context context) {
        boolean fullscreen = 1 == CommonUtils.getSystemInt(context, "vivo_fullscreen_flag", 0);
        LogUtils.verbose("NailContentDetection", "fullscreen is " + fullscreen);
        boolean isChildMode = CommonUtils.isChildMode();
        LogUtils.verbose("NailContentDetection", "ChildMode is " + isChildMode);
        boolean blocked = isChildMode || fullscreen;
        boolean gameMode = "1".equals(CommonUtils.getSystemString(context, "is_game_mode"));
        LogUtils.verbose("NailContentDetection", "gameMode is " + gameMode);
        return blocked || gameMode;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Showing requires shouldShowNail to return false and the installer not to be running. If
        // either condition fails, showBlocked becomes true and the posted event has false as its
        // first argument.
        if (!shouldShowNail(this.context) && !FavoriteNailInstaller.running) {
            FavoriteNailInstaller.showBlocked = false;
            RxBus.getInstance().post(new NailShowEvent(true, false));
        } else {
            FavoriteNailInstaller.showBlocked = true;
            RxBus.getInstance().post(new NailShowEvent(false, false));
        }
    }
}
