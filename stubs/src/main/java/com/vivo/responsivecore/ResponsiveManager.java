// Stand-in for the responsive SDK's manager (com.vivo.responsivecore.ResponsiveManager): after init it follows the
// app's activities and works out each one's device snapshot (window state 1 full portrait, 16 full landscape,
// 3 free-form, 2 split) from its configuration and display.
package com.vivo.responsivecore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.torviria.core.utils.VSystemPropertiesUtils;

public class ResponsiveManager {
    private static volatile ResponsiveManager instance;
    private Application application;
    private Object config;
    private c_2 lastInfo;

    public static ResponsiveManager getInstance() {
        if (instance == null) {
            synchronized (ResponsiveManager.class) {
                if (instance == null) instance = new d_2();
            }
        }
        return instance;
    }

    public void init(Application app, Object config) {
        if (app == null || application == app) return;
        application = app;
        this.config = config;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { lastInfo = build(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { lastInfo = build(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    public boolean isInited() {
        return application != null;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The device snapshot for the window of this context. */
    public c_2 getDeviceInfo(Context context) {
        if (context == null) return lastInfo;
        return build(context);
    }

    protected c_2 build(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm == null ? null : wm.getDefaultDisplay();
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        int proportion = 100;
        if (d != null) {
            Point real = new Point();
            d.getRealSize(real);
            int longReal = Math.max(real.x, real.y);
            proportion = longReal == 0 ? 100 : (int) (Math.max(w, h) * 100f / longReal + 0.5f);
        }
        Activity a = activityOf(context);
        int state;
        boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        if (a == null || !a.isInMultiWindowMode()) {
            state = portrait ? 1 : 16;
        } else if (proportion < 60 && w < h) {
            state = 3;
        } else {
            state = 2;
        }
        String type = VSystemPropertiesUtils.get("ro.vivo.device.type", "phone");
        int layoutMode = state == 1 || state == 16 ? 0 : 1;
        return new c_2(d, proportion, layoutMode, w, h, state, type);
    }
}
