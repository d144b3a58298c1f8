/*
 * Takes trigger start commands that carry a press point, makes sure the core catcher server is
 * running, and republishes the point as a long-press event on the RxBus. onCreate hands the
 * context to PreferenceStore and CatcherContext before any command arrives. onStartCommand first
 * runs checkCoreServerPrepared, then turns the float extras into a VTouchLongPressEvent stamped
 * with wall-clock time.
 */
package com.vivo.contentcatcher.server.specialtreatment.vtouch;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.contentcatcher.catcher.CatcherContext;
import com.vivo.contentcatcher.common.ServiceProxy;
import com.vivo.contentcatcher.sdk.helper.rx.RxBus;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PreferenceStore;
import com.vivo.contentcatcher.server.events.VTouchLongPressEvent;

public class GestureHandlerService extends ServiceProxy {
    private static final String TAG = "GestureHandlerService";

    /**
     * Returning null means no client can bind; the service is driven only through start commands.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContentLog.logInfo(TAG, "onCreate");
        PreferenceStore.setContext(getContext());
        CatcherContext.getInstance().setAppContext(getContext());
    }

    @SuppressLint("PrivateApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs for every start command, including a null intent on a sticky restart, so the
        // core server is started even when no event is posted.
        checkCoreServerPrepared();
        if (intent != null && "com.vivo.contentcatcher.action.TRIGGER".equals(intent.getAction())) {
            // A missing extra defaults to 0, and VTouch.grabContent does not grab when either
            // coordinate is 0. The int cast below truncates, so 120.7 becomes 120.
            float y = intent.getFloatExtra("pointY", 0);
            float x = intent.getFloatExtra("pointX", 0);
            ContentLog.logDebug(TAG, String.format("[onStartCommand] on long click x: %s y: %s", x, y));
            VTouchLongPressEvent longPressEvent = new VTouchLongPressEvent((int) x, (int) y, System.currentTimeMillis());
            RxBus.getInstance().post(longPressEvent);
        }
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which the null check above handles.
        return Service.START_STICKY;
    }

    private void checkCoreServerPrepared() {
        if (!CatcherContext.getInstance().isEnabled()) {
            Intent intent = new Intent("com.vivo.content.catcher.server.START");
            intent.setPackage(getContext().getPackageName());
            getContext().startService(intent);
        } else {
            ContentLog.logWarn(TAG, "[checkCoreServerPrepared] core server is prepared!");
        }
    }
}
