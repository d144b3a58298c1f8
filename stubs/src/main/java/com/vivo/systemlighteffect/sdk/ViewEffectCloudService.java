/*
 * Stand-in for the light-effect kit's effect service (the kit's class is not in this tree): on
 * the maker's ROM it hands view effect changes to the system compositor. Plain Android has no
 * such compositor, so the service keeps the latest event of each kind for each view, taken in on
 * a background thread, for the effects drawn in the app to read.
 */
package com.vivo.systemlighteffect.sdk;

import android.util.Log;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ViewEffectCloudService {
    public static final ViewEffectCloudService INSTANCE = new ViewEffectCloudService();
    public static final ViewEffectCloudService s_Service = INSTANCE;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ViewEffectCloudService");
        t.setDaemon(true);
        return t;
    });
    private final Map<View, Map<String, OperationEvent>> mLatest = new WeakHashMap<>();

    private ViewEffectCloudService() {
    }

    public void updateAsync(OperationEvent event) {
        if (event == null) {
            return;
        }
        mExecutor.execute(() -> {
            View view = event.getView();
            if (view == null) {
                return;
            }
            synchronized (mLatest) {
                Map<String, OperationEvent> events = mLatest.get(view);
                if (events == null) {
                    events = new LinkedHashMap<>();
                    mLatest.put(view, events);
                }
                events.put(event.getName(), event);
            }
            Log.d("ViewEffectCloudService", "update " + event);
        });
    }

    /** The latest event of that kind for the view, or null. */
    public OperationEvent getLatest(View view, String name) {
        synchronized (mLatest) {
            Map<String, OperationEvent> events = mLatest.get(view);
            return events == null ? null : events.get(name);
        }
    }
}
