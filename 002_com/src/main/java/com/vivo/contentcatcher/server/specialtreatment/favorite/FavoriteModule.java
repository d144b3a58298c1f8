/*
 * When attached, the module runs the parent attach and logs, then creates a FingerTouchManager on
 * the application context and starts it; no field keeps that manager.
 */
package com.vivo.contentcatcher.server.specialtreatment.favorite;

import android.content.Context;

import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.server.core.ServerModule;

public class FavoriteModule extends ServerModule {

    @Override
    public void attach(Context context) {
        super.attach(context);
        ContentLog.logInfo("Favorite","onCreate");
        FingerTouchManager fingerTouchManager = new FingerTouchManager(context.getApplicationContext());
        fingerTouchManager.start();
    }
}
