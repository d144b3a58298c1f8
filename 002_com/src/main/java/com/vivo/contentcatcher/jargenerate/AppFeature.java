/*
 * Runs at application start to prepare shared state and launch the app's background services. It
 * first hands the application context to PreferenceStore, ConfigManager and CatcherContext and
 * installs the crash handler, then sends five startService intents, each bound to this app's own
 * package.
 */
package com.vivo.contentcatcher.jargenerate;

import android.content.Intent;

import com.vivo.contentcatcher.catcher.CatcherContext;
import com.vivo.contentcatcher.common.ApplicationProxy;
import com.vivo.contentcatcher.configuration.ConfigManager;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PreferenceStore;

public class AppFeature extends ApplicationProxy {

    private static final String TAG = "ContentCatcher/AppFeature";

    @Override
    public void onCreate() {
        ContentLog.logDebug(TAG, "[onCreate] AppFeature ");
        PreferenceStore.setContext(getContext());
        // These context setups run before any intent below is sent, so the services find them in
        // place when they start.
        ConfigManager.init(getContext());
        CatcherContext.getInstance().setAppContext(getContext());
        // Installed here, before the services start, so crashes on any thread of this process
        // reach the handler first.
        VAUncaughtExceptionHandler.getInstance().init(getContext());
        Intent intent = new Intent("com.vivo.contentcatcher.action.START");
        // setPackage makes the intent explicit to this app, which Android 5.0 and later require
        // for startService.
        intent.setPackage(getContext().getPackageName());
        getContext().startService(intent);
        Intent serverIntent = new Intent("com.vivo.content.catcher.server.START");
        serverIntent.setPackage(getContext().getPackageName());
        getContext().startService(serverIntent);
        Intent specialIntent = new Intent("com.vivo.content.catcher.server.special.START");
        specialIntent.setPackage(getContext().getPackageName());
        getContext().startService(specialIntent);
        Intent touchEventIntent = new Intent("com.vivo.content.catcher.touch.event.START");
        touchEventIntent.setPackage(getContext().getPackageName());
        getContext().startService(touchEventIntent);
        Intent clipboardIntent = new Intent("com.vivo.contentcatcher.clipboard.START");
        clipboardIntent.setPackage(getContext().getPackageName());
        getContext().startService(clipboardIntent);
    }
}
