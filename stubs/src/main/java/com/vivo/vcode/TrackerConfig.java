// Stand-in for the event-report SDK's TrackerConfig: turns event reporting on for the app or for
// a module. Events are kept on this device by Tracker; nothing is uploaded.
package com.vivo.vcode;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TrackerConfig {
    private static volatile Context sContext;
    private static volatile boolean sDebug;
    private static volatile VaidCallback sVaidCallback;
    private static final Map<String, ModuleInfo> MODULES = new ConcurrentHashMap<>();

    private TrackerConfig() {
    }

    public static void init(Context context, boolean debug, VaidCallback vaidCallback) {
        sContext = context == null ? null : context.getApplicationContext();
        sDebug = debug;
        sVaidCallback = vaidCallback;
    }

    public static void initByComponent(Context context, boolean debug, ModuleInfo moduleInfo) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
        sDebug = sDebug || debug;
        if (moduleInfo != null && moduleInfo.getModuleId() != null) {
            MODULES.put(moduleInfo.getModuleId(), moduleInfo);
        }
    }

    static boolean isInitialized() {
        return sContext != null;
    }

    static boolean isDebug() {
        return sDebug;
    }

    static ModuleInfo getModule(String moduleId) {
        return moduleId == null ? null : MODULES.get(moduleId);
    }

    static String getVaid() {
        VaidCallback callback = sVaidCallback;
        return callback == null ? null : callback.getVaid();
    }
}
