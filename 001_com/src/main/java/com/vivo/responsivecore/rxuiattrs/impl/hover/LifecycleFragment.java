/*
 * Fragment that forwards its own onCreate, onStart and onStop to a set of registered
 * LifecycleListener objects. Each override calls the superclass first and then the matching notify
 * method. The notify method logs the listener count and calls the same-named method on every
 * listener. A listener registered after a callback has already fired does not receive that earlier
 * callback.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.app.Fragment;
import android.os.Bundle;
import android.util.ArraySet;

import java.util.Iterator;

import ci.Logger;
import wh.LifecycleListener;

public class LifecycleFragment extends Fragment {
    private ArraySet<LifecycleListener> listeners = new ArraySet<>();

    public void addLifecycleListener(LifecycleListener listener) {
        // Duplicates are ignored, so a listener added twice is still notified once per event, and
        // the log line appears only when a listener is actually added.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
            Logger.d("LifecycleFragment", "addLifecycleListener listener : " + listener + " , size : " + this.listeners.size());
        }
    }

    public void notifyCreate() {
        int size = this.listeners.size();
        Logger.d("LifecycleFragment", "notifyCreate size : " + size);
        // With no listeners, only the log line is written.
        if (size > 0) {
            Iterator<LifecycleListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onCreate();
            }
        }
    }

    public void notifyStart() {
        int size = this.listeners.size();
        Logger.d("LifecycleFragment", "notifyStart size : " + size);
        if (size > 0) {
            Iterator<LifecycleListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onStart();
            }
        }
    }

    public void notifyStop() {
        int size = this.listeners.size();
        Logger.d("LifecycleFragment", "notifyStop size : " + size);
        if (size > 0) {
            Iterator<LifecycleListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onStop();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs before the listeners, so listeners are notified after the fragment's
        // own create handling.
        super.onCreate(savedInstanceState);
        notifyCreate();
    }

    public void onStart() {
        super.onStart();
        notifyStart();
    }

    public void onStop() {
        super.onStop();
        notifyStop();
    }
}
