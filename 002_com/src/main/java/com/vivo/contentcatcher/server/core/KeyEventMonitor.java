package com.vivo.contentcatcher.server.core;

import android.content.Context;
import android.view.InputEvent;
import android.view.MotionEvent;

import com.vivo.contentcatcher.sdk.util.InputEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches global input between start() and stop(): it knows whether a finger is down and hands
 * each event to its own listeners.
 */
public class KeyEventMonitor {
    private final Context context;
    private final CopyOnWriteArrayList<InputEventHandler.InputListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean touching;

    private final InputEventHandler.InputListener monitorListener = new InputEventHandler.InputListener() {
        @Override
        public boolean onInputEvent(InputEvent event) {
            return onEvent(event);
        }
    };

    public KeyEventMonitor(Context context) {
        this.context = context;
    }

    public void start() {
        InputEventDispatcher.getInstance().addListener(monitorListener);
    }

    public void stop() {
        InputEventDispatcher.getInstance().removeListener(monitorListener);
        touching = false;
    }

    /** A finger went down and has not yet been lifted or cancelled. */
    public boolean isTouching() {
        return touching;
    }

    public void addListener(InputEventHandler.InputListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InputEventHandler.InputListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    boolean onEvent(InputEvent event) {
        if (event instanceof MotionEvent) {
            int action = ((MotionEvent) event).getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touching = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touching = false;
            }
        }
        boolean consumed = false;
        for (InputEventHandler.InputListener listener : listeners) {
            consumed |= listener.onInputEvent(event);
        }
        return consumed;
    }
}
