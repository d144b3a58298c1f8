package com.vivo.favorite.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import app.util.FavoriteLog;

/**
 * Tells its callback when the system closes transient windows (the ACTION_CLOSE_SYSTEM_DIALOGS
 * broadcast): the broadcast's "reason" is turned into one of the event numbers below. Dialogs and
 * popups use it to close on Home, Recents and the like. Listening starts when a callback is set
 * and ends with {@link #release()} / {@link #unregister()}.
 */
public class KeyEventManager {
    private static final String TAG = "KeyEventManager";
    private static final String EXTRA_REASON = "reason";

    /** Any other reason (lock, global actions, dream ...). */
    public static final int DISMISS_EVENT = 0;
    /** Reason "homekey". */
    public static final int HOME_KEY_EVENT = 1;
    /** Reason "recentapps". */
    public static final int RECENT_KEY_EVENT = 2;
    /** Home closes a confirmation: the user left without answering. */
    public static final int EVENT_CANCEL = HOME_KEY_EVENT;
    /** Recents. */
    public static final int EVENT_CONFIRM = RECENT_KEY_EVENT;
    /** Reason "gestureNav": a navigation gesture. */
    public static final int EVENT_CONFIRM_ALT = 3;
    /** Reason "vtouch": the screen-recognition gesture itself. */
    public static final int EVENT_KEEP_WITH_VTOUCH = 4;
    /** Reason "assist": the assistant gesture. */
    public static final int EVENT_KEEP_WITHOUT_VTOUCH = 5;
    /** Reason "voiceinteraction". */
    public static final int EVENT_ALSO_KEEP_WITHOUT_VTOUCH = 6;

    public interface KeyEventCallback {
        /** True when the event is consumed. */
        boolean onKeyEvent(int keyCode);
    }

    private final Context context;
    private final Handler handler;
    private KeyEventCallback callback;
    private BroadcastReceiver receiver;

    public KeyEventManager(Context context) {
        this(context, null, null);
    }

    public KeyEventManager(Context context, KeyEventCallback callback, Handler handler) {
        this.context = context == null ? null : context.getApplicationContext();
        this.handler = handler;
        if (callback != null) {
            registerCallback(callback);
        }
    }

    static int eventOf(String reason) {
        if (reason == null) {
            return DISMISS_EVENT;
        }
        switch (reason) {
            case "homekey":
                return HOME_KEY_EVENT;
            case "recentapps":
                return RECENT_KEY_EVENT;
            case "gestureNav":
                return EVENT_CONFIRM_ALT;
            case "vtouch":
                return EVENT_KEEP_WITH_VTOUCH;
            case "assist":
                return EVENT_KEEP_WITHOUT_VTOUCH;
            case "voiceinteraction":
                return EVENT_ALSO_KEEP_WITHOUT_VTOUCH;
            default:
                return DISMISS_EVENT;
        }
    }

    public synchronized void registerCallback(KeyEventCallback cb) {
        this.callback = cb;
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    return;
                }
                KeyEventCallback current;
                synchronized (KeyEventManager.this) {
                    current = callback;
                }
                if (current != null) {
                    current.onKeyEvent(eventOf(intent.getStringExtra(EXTRA_REASON)));
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, null, handler, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, null, handler);
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "register failed", e);
            receiver = null;
        }
    }

    public void setKeyEventCallback(KeyEventCallback cb) {
        registerCallback(cb);
    }

    public synchronized void unregister() {
        callback = null;
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                FavoriteLog.error(TAG, "unregister failed", e);
            }
        }
        receiver = null;
    }

    public void release() {
        unregister();
    }
}
