/*
 * Watches the global touch stream for a still two-finger press and, once it is held, asks the
 * favorite package to start its catcher, then sends a cancel if the fingers lift within a set
 * window. Input arrives through mInputEventListener; handleTouch arms a 300 ms CountDownTimer,
 * moves or lifts run finishGesture, and the timer's onFinish calls onDoubleFingerPress. The saved
 * points, the motion events, mDoubleFingerStartTime and the messenger are shared across these
 * callbacks, so finishGesture must run between gestures to reset them. Delivery to the favorite
 * package uses a messenger, a bind or a service start, chosen by its installed version code.
 */
package com.vivo.contentcatcher.server.specialtreatment.favorite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.vivo.contentcatcher.sdk.helper.ActivityInfoHolder;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.DataReportUtils;
import com.vivo.contentcatcher.sdk.util.InputEventHandler;
import com.vivo.contentcatcher.sdk.util.PackageUtil;
import com.vivo.contentcatcher.sdk.util.ScreenUtils;
import com.vivo.contentcatcher.server.core.ActivityMonitor2;
import com.vivo.contentcatcher.server.core.InputEventDispatcher;
import com.vivo.contentcatcher.server.specialtreatment.favorite.filter.CatcherFilterManager;

import java.util.concurrent.TimeUnit;

class FingerTouchManager {
    private Context mContext;

    /**
     * Used squared in isPointMoved: a finger may drift up to 25 px from its saved spot (squared
     * distance up to 625) before the press is dropped.
     */
    private static final int MAX_DISTANCE_IN_MOVING_PX = 25;
    /**
     * Length of the CountDownTimer: both fingers must stay put this long before
     * onDoubleFingerPress runs.
     */
    private static final int MAX_DOUBLE_FINGER_PRESS_TIME_MILLI_SEC = 300;
    /**
     * Together these two bounds form the open window (300, 1500) ms after mDoubleFingerStartTime
     * in which finishGesture sends a cancel intent; exactly 300 or 1500 sends nothing.
     */
    private static final int MIN_DOUBLE_FINGER_UP_OR_MOVE_FINGER_TIME_MILLI_SEC = 300;
    private static final int MAX_DOUBLE_FINGER_UP_OR_MOVE_FINGER_TIME_MILLI_SEC = 1500;

    /**
     * Area that both fingers must lie in, built once in initValidArea; Rect.contains treats its
     * right and bottom edges as outside.
     */
    private Rect mValidRect;

    /**
     * Non-null from the start of a countdown until stopCountDown; onFinish does not clear it, so
     * after a press fires, no new countdown starts until finishGesture runs.
     */
    private CountDownTimer mLifeCycleTimer;

    /**
     * Positions of pointers 0 and 1 when the press was armed; null when no gesture is active, in
     * which case isPointMoved reports no movement.
     */
    private PointF point1 = null;
    private PointF point2 = null;

    /**
     * Static, so the smaller real display side in px is measured once per process by the first
     * instance; -1 means not yet measured.
     */
    private static int mMinScreenSide = -1;

    /**
     * mCurrentMotionEvent tracks the latest event seen, while mLastMotionEvent keeps the event
     * that armed the press and supplies its time and coordinates.
     */
    private MotionEvent mCurrentMotionEvent;
    private MotionEvent mLastMotionEvent;

    private long mLastDownTime;

    /**
     * Event time of the arming event once onDoubleFingerPress has been called; 0 means no press
     * was sent, so finishGesture has nothing to cancel.
     */
    private long mDoubleFingerStartTime;

    private CatcherFilterManager mFavoriteChecker;

    /**
     * Tracks bindConnection only, for the mid-version path, so that a live binding is dropped
     * before the next bind.
     */
    private boolean serviceBound = false;

    /**
     * Messenger and pendInt serve the new-version path: pendInt holds the one intent waiting for
     * messengerConnection to connect, and a later event arriving before the connection replaces
     * it.
     */
    private Messenger messenger = null;
    private Intent pendInt = null;

    private InputEventHandler.InputListener mInputEventListener = new InputEventHandler.InputListener() {
        @Override
        public boolean onInputEvent(InputEvent inputEvent) {
            if (inputEvent instanceof MotionEvent) {
                MotionEvent event = (MotionEvent) inputEvent;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Uptime of the first finger, used by the one-second window for the second
                        // finger. With one pointer, handleTouch falls through to finishGesture,
                        // which clears anything left over from the previous gesture.
                        mLastDownTime = SystemClock.uptimeMillis();
                        handleTouch(event);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // only handled within a second of the first down, or when the vtouch switch is off
                        if (SystemClock.uptimeMillis() - mLastDownTime < TimeUnit.SECONDS.toMillis(1)
                                || !isVtouchSwitchOn()) {
                            handleTouch(event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move of more than 25 px by either finger, or a pointer count other
                        // than two, ends the gesture.
                        checkMovement(event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger ends the gesture; finishGesture then decides
                        // whether a cancel is due.
                        cancelGesture();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        cancelGesture();
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelGesture();
                        break;
                }
            }
            // Every event returns false, whichever branch ran.
            return false;
        }
    };

    private ServiceConnection messengerConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            ContentLog.logWarn("FingerTouchManager", "newService connection");
            // Only the first connection builds the messenger and flushes the pending intent, which
            // is cleared before sending so it goes out once.
            if (messenger == null) {
                messenger = new Messenger(service);

                Intent pendingIntent = pendInt;
                pendInt = null;
                if (pendingIntent != null) {
                    ContentLog.logWarn("FingerTouchManager", "onDoubleFingerPress first sendMessage");
                    sendMessage(pendingIntent, messenger);
                }
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            ContentLog.logWarn("FingerTouchManager", "newService disConnection");
            // Clearing it makes the next event bind again and queue its intent in pendInt.
            messenger = null;
        }
    };

    private ServiceConnection bindConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            ContentLog.logWarn("FingerTouchManager", "sercice connection");
            serviceBound = true;
        }

        public void onServiceDisconnected(ComponentName name) {
            ContentLog.logWarn("FingerTouchManager", "sercice disConnection");
            serviceBound = false;
        }
    };

    FingerTouchManager(Context context) {
        // Both init calls read mContext, so it is set first.
        mContext = context.getApplicationContext();
        initScreenSize();
        initValidArea();
    }

    public void start() {
        // The filter must exist before the listener is added, since a press can reach
        // mFavoriteChecker.isAllowed as soon as events flow.
        mFavoriteChecker = new CatcherFilterManager(mContext);
        InputEventDispatcher.getInstance().addListener(mInputEventListener);
    }

    private boolean isVtouchSwitchOn() {
        // A missing setting reads as -1, so only a stored 1 counts as on.
        return Settings.System.getInt(mContext.getContentResolver(), "vtouch_switch", -1) == 1;
    }

    private void handleTouch(MotionEvent event) {
        // Short-circuit order matters: the two-finger check guards the getX(1) and getY(1) calls
        // made by the next two checks.
        if (isTwoFingers(event)
                && !isFingersApart(event)
                && isInValidArea(event)) {
            // Both fields point at the arming event; later moves update only mCurrentMotionEvent.
            mCurrentMotionEvent = event;
            mLastMotionEvent = mCurrentMotionEvent;

            savePoints(event);
            // A timer starts only if none is running, so a repeated pointer-down during the
            // countdown refreshes the points and the event without extending the 300 ms.
            startLifeCycleCountDown();
        } else {
            finishGesture();
        }
    }

    private void cancelGesture() {
        finishGesture();
    }

    private boolean isTwoFingers(MotionEvent event) {
        return (event != null) && (event.getPointerCount() == 2);
    }

    private void finishGesture() {
        // stopCountDown also clears the saved points, so every path out of a gesture forgets them.
        stopCountDown();
        mCurrentMotionEvent = null;
        mLastMotionEvent = null;

        // Example: a press armed by an event at uptime 10000 fires at about 10300; lifting at
        // 10800 gives upInterval 800, inside (300, 1500), so a cancel intent with the same
        // event_time goes out; lifting at 11600 gives 1600 and sends nothing.
        if (mDoubleFingerStartTime > 0) {
            long upInterval = SystemClock.uptimeMillis() - mDoubleFingerStartTime;
            if (upInterval > MIN_DOUBLE_FINGER_UP_OR_MOVE_FINGER_TIME_MILLI_SEC
                    && upInterval < MAX_DOUBLE_FINGER_UP_OR_MOVE_FINGER_TIME_MILLI_SEC) {
                Intent contentCatcherIntent = new Intent("vivo.favorite.start.catcher");
                contentCatcherIntent.putExtra("event_time", mDoubleFingerStartTime);
                contentCatcherIntent.putExtra("cancel_event", true);
                contentCatcherIntent.setPackage("com.vivo.favorite");
                try {
                    // Same routing by installed version as in onDoubleFingerPress, so the cancel
                    // reaches the catcher over the same channel as the start.
                    if (isNewFavoriteVersion()) {
                        if (isMessengerBound()) {
                            pendInt = null;
                            ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent sendMessage");
                            sendMessage(contentCatcherIntent, messenger);
                        } else {
                            pendInt = contentCatcherIntent;
                            Intent serviceIntent = new Intent("vivo.favorite.start.catcher");
                            serviceIntent.setPackage("com.vivo.favorite");
                            ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent bind newService");
                            mContext.bindService(serviceIntent, messengerConnection, Context.BIND_AUTO_CREATE);
                        }
                    } else if (isMidFavoriteVersion()) {
                        if (serviceBound) {
                            ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent unbindService");
                            mContext.unbindService(bindConnection);
                        }
                        ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent begin bindService");
                        mContext.bindService(contentCatcherIntent, bindConnection, Context.BIND_AUTO_CREATE);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (isLegacyFavoriteVersion()) {
                                ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent startForegroundService");
                                mContext.startForegroundService(contentCatcherIntent);
                            } else {
                                ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent startService");
                                mContext.startService(contentCatcherIntent);
                            }
                        } else {
                            ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent startService");
                            mContext.startService(contentCatcherIntent);
                        }
                    }
                } catch (Exception e) {
                    ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent bindService fail e " + e.getMessage());
                }
            }
            // Reset whether or not a cancel was sent, so one press yields at most one cancel.
            mDoubleFingerStartTime = 0;
        }
    }

    private void sendMessage(Intent event, Messenger messenger) {
        // what is 0 and the intent rides in obj; a null messenger makes this a no-op, and a
        // RemoteException is only logged.
        Message msg = Message.obtain(null, 0);
        msg.obj = event;

        try {
            if (messenger != null) {
                messenger.send(msg);
            }
        } catch (RemoteException e) {
            ContentLog.logError("FingerTouchManager", "[sendMessage] Exception " + e);
        }
    }

    private boolean isMessengerBound() {
        return messenger != null;
    }

    private void checkMovement(MotionEvent event) {
        mCurrentMotionEvent = event;

        if (isTwoFingers(mCurrentMotionEvent)) {
            if (isPointMoved(point1, event.getX(0), event.getY(0))
                    || isPointMoved(point2, event.getX(1), event.getY(1))) {
                finishGesture();
            }
        } else {
            finishGesture();
        }
    }

    private void startLifeCycleCountDown() {
        ContentLog.logDebug("FingerTouchManager", "startLifeCycleCountDown"
                + "(mLastMotionEvent:" + mLastMotionEvent + ",mCurrentMotionEvent:" + mCurrentMotionEvent + ")");
        if (mLifeCycleTimer == null) {
            // Ticks every 100 ms with an empty onTick; only onFinish matters.
            mLifeCycleTimer = new CountDownTimer(MAX_DOUBLE_FINGER_PRESS_TIME_MILLI_SEC, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // do nothing
                }

                @Override
                public void onFinish() {
                    // Guards against a gesture that ended or lost a finger after arming:
                    // finishGesture nulls mLastMotionEvent, and checkMovement stores
                    // non-two-finger events in mCurrentMotionEvent.
                    if (mLastMotionEvent != null && isTwoFingers(mCurrentMotionEvent)) {
                        mDoubleFingerStartTime = mLastMotionEvent.getEventTime();
                        onDoubleFingerPress(mDoubleFingerStartTime);
                    } else {
                        ContentLog.logInfo("FingerTouchManager",
                                "cancel life cycle countdown(mLastMotionEvent:" + mLastMotionEvent
                                        + ",mCurrentMotionEvent:" + mCurrentMotionEvent + ")");
                    }
                }
            };
            mLifeCycleTimer.start();
        }
    }

    private void stopCountDown() {
        if (mLifeCycleTimer != null) {
            mLifeCycleTimer.cancel();
            mLifeCycleTimer = null;
        }
        clearPoints();
    }

    private void onDoubleFingerPress(long eventTime) {
        ContentLog.logDebug("FingerTouchManager", "onDoubleFingerPress");

        // Nothing is sent unless the top activity is known, valid and allowed by mFavoriteChecker
        // for its package and class.
        ActivityInfoHolder componentInfo = ActivityMonitor2.getInstance(mContext).getComponentInfo();

        if (componentInfo != null && componentInfo.isValid()
                && mFavoriteChecker.isAllowed(componentInfo.componentName.getPackageName(), componentInfo.componentName.getClassName(),0)) {
            Intent intent = new Intent("vivo.favorite.start.catcher");
            intent.putExtra("event_time", eventTime);
            boolean supportMotion = false;
            // Reached only from onFinish after mLastMotionEvent was checked non-null, so this
            // block runs and supportMotion is always true here; the second coordinate pair is
            // added only when the event has more than one pointer.
            if (mLastMotionEvent != null) {
                supportMotion = true;
                intent.putExtra("supportMotion", supportMotion);
                intent.putExtra("point1X", (int) mLastMotionEvent.getX(0));
                intent.putExtra("point1Y", (int) mLastMotionEvent.getY(0));
                if (mLastMotionEvent.getPointerCount() > 1) {
                    intent.putExtra("point2X", (int) mLastMotionEvent.getX(1));
                    intent.putExtra("point2Y", (int) mLastMotionEvent.getY(1));
                }
                intent.setPackage("com.vivo.favorite");
            }
            try {
                // New versions get the intent over a Messenger, binding first and parking it in
                // pendInt if none is connected; mid versions bind with the intent itself after
                // dropping any live bind; otherwise the intent is started as a service, as a
                // foreground service on O and later when the version is in the legacy range.
                if (isNewFavoriteVersion()) {
                    if (isMessengerBound()) {
                        pendInt = null;
                        ContentLog.logWarn("FingerTouchManager", "onDoubleFingerPress sendMessage");
                        sendMessage(intent, messenger);
                    } else {
                        pendInt = intent;
                        Intent serviceIntent = new Intent("vivo.favorite.start.catcher");
                        serviceIntent.setPackage("com.vivo.favorite");
                        ContentLog.logWarn("FingerTouchManager", "onDoubleFingerPress bind newService");
                        mContext.bindService(serviceIntent, messengerConnection, Context.BIND_AUTO_CREATE);
                    }
                } else if (isMidFavoriteVersion()) {
                    // serviceBound turns true only in the connection callback, so a bind that is
                    // still pending is not unbound before the new one.
                    if (serviceBound) {
                        ContentLog.logWarn("FingerTouchManager", "onDoubleFingerPress unbindService");
                        mContext.unbindService(bindConnection);
                    }
                    ContentLog.logWarn("FingerTouchManager", "icecancelMotionEvent begin bindServ");
                    mContext.bindService(intent, bindConnection, Context.BIND_AUTO_CREATE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (isLegacyFavoriteVersion()) {
                            ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent startForegroundService");
                            mContext.startForegroundService(intent);
                        } else {
                            ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent startService");
                            mContext.startService(intent);
                        }
                    } else {
                        ContentLog.logWarn("FingerTouchManager", "cancelMotionEvent startService");
                        mContext.startService(intent);
                    }
                }
            } catch (Exception e) {
                ContentLog.logWarn("FingerTouchManager", "onDoubleFingerPress bind service fail e:" + e.getMessage());
            } finally {
                // Runs whether the send succeeded or threw, but only for presses that passed the
                // checks above.
                DataReportUtils.reportFavouriteServiceStart();
            }
        }
    }

    /**
     * Checks whether a pointer has moved away from its saved position.
     *
     * @param input the saved position of the pointer
     * @param curX  the current x of the pointer
     * @param curY  the current y of the pointer
     * @return true if the distance is larger than MAX_DISTANCE_IN_MOVING_PX, false otherwise
     */
    private boolean isPointMoved(PointF input, float curX, float curY) {
        if (input == null) {
            // no saved position
            return false;
        }
        // Example: a saved point at (100, 100) and a current point at (115, 120) give 225 + 400 =
        // 625, which is not above 625, so it has not moved; (116, 120) gives 656 and counts as
        // moved.
        float pow2 = (input.x - curX) * (input.x - curX) + (input.y - curY) * (input.y - curY);
        if (pow2 > (MAX_DISTANCE_IN_MOVING_PX * MAX_DISTANCE_IN_MOVING_PX)) {
            return true;
        }
        return false;
    }

    /**
     * Saves the positions of both pointers.
     *
     * @param event a two-finger MotionEvent
     */
    private void savePoints(MotionEvent event) {
            point1 = new PointF(event.getX(0), event.getY(0));
            point2 = new PointF(event.getX(1), event.getY(1));
    }

    private void clearPoints() {
            point1 = null;
            point2 = null;
    }

    private boolean isFingersApart(MotionEvent event) {
                // The last two arguments are pointer 1's position, not a later position of pointer
                // 0.
                return isFingerDistanceLarge(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            }

    private boolean isInValidArea(MotionEvent event) {
        int x1 = (int) event.getX(0);
        int y1 = (int) event.getY(0);
        int x2 = (int) event.getX(1);
        int y2 = (int) event.getY(1);

        return mValidRect.contains(x1, y1) && mValidRect.contains(x2, y2);
    }

    private boolean isFingerDistanceLarge(float x, float y, float curX, float curY) {
        float pow2 = (x - curX) * (x - curX) + (y - curY) * (y - curY);
        // Example: with mMinScreenSide 1080 the limit is 1166400, so two fingers more than 1080 px
        // apart count as apart and handleTouch rejects the press.
        if (pow2 > (mMinScreenSide * mMinScreenSide)) {
            return true;
        }
        return false;
    }

    private void initScreenSize() {
        if (mMinScreenSide == -1) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // getRealMetrics reports the full display size, including system decorations.
                wm.getDefaultDisplay().getRealMetrics(dm);
            }
            mMinScreenSide = Math.min(dm.widthPixels, dm.heightPixels);
        }
    }

    private void initValidArea() {
        int width = ScreenUtils.getScreenWidth(mContext);
        int height = ScreenUtils.getScreenHeight(mContext);
        int statusHeight = ScreenUtils.getStatusBarHeight(mContext);
        int edgeSize = ScreenUtils.dpToPx(mContext, 32.0F);

        // leaves out the side edges and three status bar heights at the top
        mValidRect = new Rect(edgeSize, statusHeight * 3, width - edgeSize, height);
        ContentLog.logInfo("FingerTouchManager", "[initValidArea] mValidRect = " + mValidRect);
    }

    private boolean isNewFavoriteVersion() {
        // Each version check queries PackageUtil afresh on every call, and a null PackageInfo
        // makes it false.
        PackageInfo fvtCurrPkg = PackageUtil.getPackageInfo(mContext, "com.vivo.favorite");
        if (fvtCurrPkg != null) {
            if (fvtCurrPkg.versionCode >= 2060207) {
               return true;
            }
        }
        return false;
    }

    private boolean isMidFavoriteVersion() {
        PackageInfo fvtCurrPkg = PackageUtil.getPackageInfo(mContext, "com.vivo.favorite");
        if (fvtCurrPkg != null) {
            // Version codes from 2060203 through 2060206 count as mid.
            if (fvtCurrPkg.versionCode >= 2060203 && fvtCurrPkg.versionCode < 2060207) {
                return true;
            }
        }
        return false;
    }

    private boolean isLegacyFavoriteVersion() {
        PackageInfo fvtCurrPkg = PackageUtil.getPackageInfo(mContext, "com.vivo.favorite");
        if (fvtCurrPkg != null) {
            // The legacy range is 2060200 through 2060202; anything lower, or a missing package,
            // falls through to plain startService.
            if (fvtCurrPkg.versionCode >= 2060200 && fvtCurrPkg.versionCode < 2060203) {
                return true;
            }
        }
        return false;
    }
}
