/*
 * Base Android service that keeps a list of client interfaces and a map from each interface to its
 * death recipient. On destroy it detaches every recipient still attached to a live binder and
 * empties both collections under one lock.
 */
package com.vivo.aisdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import common.EditControlHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AbsService <B extends IInterface> extends Service {

    /**
     * Guarded by its own monitor; onDestroy also clears binders while holding this lock.
     */
    private final Map<B, IBinder.DeathRecipient> deathRecipients = new HashMap<>();
    protected final List<B> binders = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients binding to this base class receive no binder.
        return null;
    }

    @Override
    public void onDestroy() {
        synchronized (deathRecipients) {
            Iterator<Map.Entry<B, IBinder.DeathRecipient>> it = deathRecipients.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<B, IBinder.DeathRecipient> entry = it.next();
                B binder = entry.getKey();
                IBinder.DeathRecipient recipient = entry.getValue();
                if (binder != null && recipient != null) {
                    try {
                        if (binder.asBinder().isBinderAlive()) {
                            // Unlinking is attempted only on live binders, and a failure is logged
                            // and swallowed so the remaining entries are still processed.
                            binder.asBinder().unlinkToDeath(recipient, 0);
                        }
                    } catch (Exception e) {
                        EditControlHost.d("AbsService", "on destroy error: " + e);
                    }
                }
                // Removed regardless of the unlink outcome, so the map is always empty afterwards.
                it.remove();
            }
            binders.clear();
        }
        super.onDestroy();
    }
}
