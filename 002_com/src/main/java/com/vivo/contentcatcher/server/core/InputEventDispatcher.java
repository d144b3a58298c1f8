package com.vivo.contentcatcher.server.core;

import android.content.Context;
import android.view.InputEvent;

import com.vivo.contentcatcher.catcher.CatcherContext;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.InputEventHandler;
import com.vivo.contentcatcher.sdk.util.InputMonitorUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans the device's global input monitor out to listeners. The monitor is registered once, when
 * the first listener is added and the catcher context is known; where the device has no input
 * monitor, listeners get no events.
 */
public class InputEventDispatcher {
    private static final String TAG = "InputEventDispatcher";
    private static volatile InputEventDispatcher instance;

    private final CopyOnWriteArrayList<InputEventHandler.InputListener> listeners = new CopyOnWriteArrayList<>();
    private boolean monitorRegistered;

    private final InputEventHandler.InputListener dispatchListener = new InputEventHandler.InputListener() {
        @Override
        public boolean onInputEvent(InputEvent event) {
            return dispatch(event);
        }
    };

    public static InputEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (InputEventDispatcher.class) {
                if (instance == null) {
                    instance = new InputEventDispatcher();
                }
            }
        }
        return instance;
    }

    private synchronized void ensureMonitor() {
        if (monitorRegistered) {
            return;
        }
        Context context = CatcherContext.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        Object monitor = InputMonitorUtils.getInputMonitor(context);
        if (monitor != null) {
            InputMonitorUtils.registerInputListener(monitor, dispatchListener);
            monitorRegistered = true;
        } else {
            ContentLog.logWarn(TAG, "[ensureMonitor] no input monitor on this device");
        }
    }

    public void addListener(InputEventHandler.InputListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        ensureMonitor();
    }

    public void removeListener(InputEventHandler.InputListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /** Hands the event to every listener; true when any of them consumed it. */
    public boolean dispatch(InputEvent event) {
        boolean consumed = false;
        for (InputEventHandler.InputListener listener : listeners) {
            consumed |= listener.onInputEvent(event);
        }
        return consumed;
    }
}
