/*
 * Builds a custom toast around a VToastView and shows it through a ToastController that holds the
 * window layout parameters, placement, duration and listener dispatch. makeText or
 * makeTextWithSecondary fill the view and create the VToast. Its constructor picks gravity and
 * vertical offset from the ROM style and the device. show() then passes the controller with its
 * duration, display, token and window type to the DrawableLoader singleton. The controller, as a
 * ToastWindowListener, adds the view on the main thread in onAttached and removes it in
 * onDetached. The callback list is shared by reference between the toast and the controller's
 * ListenerDispatcher, which is handed to the window helper on add, remove and blur.
 */
package com.torviria.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VToast {

    /**
     * Marks duration parameters in the source only; setDuration treats Toast.LENGTH_SHORT as short
     * and every other value as long.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration{}

    private Context context;
    private int duration;
    private View contentView;
    private ToastController controller;
    /**
     * Per-toast identity Binder passed to the controller as its token; it is separate from the
     * activity window token that show() may store on the controller.
     */
    private Binder windowToken;
    private WindowManager windowManager;
    /**
     * Separate from the helper the controller creates for itself; the controller's helper is the
     * one that adds and removes views.
     */
    private ToastWindowHelper toastWindowHelper;
    /**
     * The same list instance is given to the controller's ListenerDispatcher, so callbacks in it
     * are the ones that dispatcher notifies.
     */
    private final List<ToastCallback> listeners;
    private boolean followRadius = false;
    /**
     * The controller keeps its own copy of this flag, and that copy decides in onAttached which
     * token is used.
     */
    private boolean touchable = false;


    public VToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowToken = new Binder();
        String packageName = context.getOpPackageName();
        toastWindowHelper = new ToastWindowHelper(context, packageName);
        listeners = new ArrayList<>();
        // The controller is created first because the gravity, offset, duration and display below
        // are written straight into it.
        controller = new ToastController(context, packageName, windowToken, listeners);
        controller.gravity = Gravity.TOP;
        // Top gravity with the rom13_5 offset is the default, and the pad dimension is used on
        // tablets.
        int defaultYOffset = VResUtils.getDimensionPixelSize(context, VDeviceUtils.isPad() ? R.dimen.torviria_pad_toast_y_offset_rom13_5 : R.dimen.torviria_toast_y_offset_rom13_5);
        // On domestic style 16 the toast moves to the bottom and the offset subtracts the current
        // bottom inset. For example, a 200 px dimension with a 120 px inset gives 80. Insets above
        // 70 count as a navigation bar and use that dimension. With null insets the top-style
        // offset stays, although gravity is still bottom.
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            controller.gravity = Gravity.BOTTOM;
            WindowInsets windowInsets = windowManager.getCurrentWindowMetrics().getWindowInsets();
            if (windowInsets != null && windowInsets.getSystemWindowInsetBottom() > 70) {
                defaultYOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_toast_y_offset_with_navigation_bar_rom16_0) - windowInsets.getSystemWindowInsetBottom();
            } else if (windowInsets != null) {
                defaultYOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_toast_y_offset_rom16_0) - windowInsets.getSystemWindowInsetBottom();
            }
        }
        controller.yOffset = defaultYOffset;
        // duration is still 0 (LENGTH_SHORT) here, so the controller starts with the short value
        // until setDuration runs.
        controller.duration = (this.duration == Toast.LENGTH_SHORT) ? ToastController.shortDuration : ToastController.longDuration;
        // Targets the default display of this context's window manager.
        controller.displayId = windowManager.getDefaultDisplay().getDisplayId();
    }

    /**
     * Same as makeTextWithSecondary with no secondary line.
     */
    public static VToast makeText(Context context, @DrawableRes int resId, CharSequence text,
                                  @Duration int duration) {
        return makeTextWithSecondary(context, resId, text, null, duration);
    }

    public static VToast makeTextWithSecondary(Context context, @DrawableRes int resId, CharSequence text,
                                               CharSequence textSecond, @Duration int duration) {
        // Empty text and resId 0 leave those parts untouched, so the view keeps its inflated
        // defaults for them.
        VToastView toastView = new VToastView(context);
        if (!TextUtils.isEmpty(text)) {
            toastView.setMainText(text);
        }
        if (!TextUtils.isEmpty(textSecond)) {
            toastView.setSecondaryText(textSecond);
        }
        if (resId != 0) {
            Drawable sizeDrawable = VResUtils.getDrawable(context, resId);
            toastView.setIcon(sizeDrawable);
        }
        VToast toast = new VToast(context);
        // Runs after construction, so it overwrites the short duration the constructor put in the
        // controller.
        toast.setDuration(duration);
        toast.contentView = toastView;
        return toast;
    }

    /**
     * For example, LENGTH_LONG (1) maps to 3500 and LENGTH_SHORT (0) to 2000; the raw value stays
     * in duration.
     */
    public void setDuration(@Duration int duration) {
        this.duration = duration;
        this.controller.duration = (this.duration == Toast.LENGTH_SHORT) ? ToastController.shortDuration : ToastController.longDuration;
    }

    /** The window type the toast is shown in (for example an overlay). */
    public void setWindowType(int type) {
        // Writes into the controller's layout params, whose type show() reads and passes on, so
        // this must be called before show().
        this.controller.layoutParams.type = type;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        // The controller forwards the flag to its window helper and also checks it in onAttached
        // to choose the token.
        this.controller.setTouchable(touchable);
    }

    public void setAnimations(int anim) {
        controller.setAnimations(anim);
    }

    /**
     * The content view reaches the controller only here. For an Activity context, the decor view's
     * current window token is stored, and it is null if the decor is not attached yet. onAttached
     * uses that token when the toast is touchable.
     */
    public void show() {
        ToastController toastController = this.controller;
        toastController.view = this.contentView;
        if (this.context instanceof Activity) {
            Window window = ((Activity)this.context).getWindow();
            View decorView = window.getDecorView();
            toastController.windowToken = decorView.getWindowToken();
        }

        DrawableLoader loader = DrawableLoader.getInstance();
        // Passes this toast's followRadius, which is false as initialized, along with the
        // controller's own Binder token rather than the activity token.
        loader.show(this.controller, this.controller.duration, this.controller.displayId, this.controller.token, this.controller.packageName, VRomVersionUtils.getMergedRomVersion(this.context), this.followRadius, this.controller.layoutParams.type);
    }

    /**
     * Relays window-helper events to every ToastCallback in list order by posting to the given
     * handler. Callbacks therefore run on that handler's thread, which in ToastController is the
     * main looper, whatever thread raised the event.
     */
    public static class ListenerDispatcher implements ToastStateListener {
        private Handler handler;
        private List<ToastCallback> listeners;

        ListenerDispatcher(List<ToastCallback> listeners, Handler handler) {
            this.handler = handler;
            this.listeners = listeners;
        }

        @Override
        public void onShow() {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the runnable runs, not when the event arrives, so
                    // callbacks added in between are included.
                    Iterator iterator = ListenerDispatcher.this.listeners.iterator();

                    while(iterator.hasNext()) {
                        ToastCallback callback = (ToastCallback)iterator.next();
                        callback.onShow();
                    }

                }
            });
        }

        @Override
        public void onHide() {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator iterator = ListenerDispatcher.this.listeners.iterator();

                    while(iterator.hasNext()) {
                        ToastCallback callback = (ToastCallback)iterator.next();
                        callback.onHide();
                    }

                }
            });
        }
    }

    /**
     * Holds placement, duration and the view to show. It reacts to window attach and detach by
     * adding or removing that view through its own ToastWindowHelper.
     */
    public static class ToastController implements ToastWindowListener  {
        /**
         * setDuration chooses 2000 for LENGTH_SHORT and 3500 for anything else.
         */
        private static final int shortDuration = 2000;
        private static final int longDuration = 3500;
        private int duration;
        private int displayId;
        private int xOffset;
        private int yOffset;
        private int gravity;
        private float horizontalMargin;
        private float verticalMargin;
        private View view;
        /**
         * The view currently added. It is compared with view so the same view is not added twice,
         * and it is cleared on hide.
         */
        private View shownView;
        /**
         * Activity window token stored by VToast.show(), used instead of the attach binder when
         * touchable is set.
         */
        private IBinder windowToken;
        /**
         * Per-toast Binder from VToast, passed to addView and to the loader.
         */
        private Binder token;
        private String packageName;
        private Context context;
        private WindowManager.LayoutParams layoutParams;
        private ToastWindowHelper windowHelper;
        private boolean touchable = false;
        private Handler handler;
        private ListenerDispatcher callbackDispatcher;

        public ToastController(Context context, String packageName, Binder token, List<ToastCallback> listeners) {
            this.windowHelper = new ToastWindowHelper(context, packageName);
            this.layoutParams = this.windowHelper.createLayoutParams();
            this.packageName = packageName;
            this.context = context;
            this.token = token;
            // Main-looper handler shared with the dispatcher; showView checks it for pending
            // messages 1 or 2.
            this.handler = new Handler(Looper.getMainLooper(), null);
            this.callbackDispatcher = new ListenerDispatcher(listeners, this.handler);
        }

        /**
         * Runs inline when already on the main looper and otherwise posts through a new
         * main-looper handler, so showView always runs on the main thread.
         */
        private void runOnMainThread(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
               runnable.run();
            } else {
               Handler mainHandler = new Handler(Looper.getMainLooper());
               mainHandler.post(runnable);
            }
        }

        @Override
        public void onAttached(IBinder binder) {
            // A touchable toast uses the activity token stored by show() in place of the binder
            // delivered here, and that token may be null for a non-Activity context.
            if (touchable) {
                binder = windowToken;
            }
            IBinder finalBinder = binder;
            this.runOnMainThread(() -> {
                this.showView(finalBinder);
            });
        }

        @Override
        public void onDetached() {
            // Runs on the caller's thread, unlike onAttached.
            this.hideView();
        }

        @Override
        public void onBlurChanged() {
            updateBlurEffect();
        }

        public void updateBlurEffect() {
            // Blur is reapplied only on domestic style 16 and only while a view is shown.
            if (VRomVersionUtils.isDomesticStyle16(context) && shownView != null) {
                windowHelper.applyBlurEffect(shownView, callbackDispatcher);
            }
        }

        public void hideView() {
            VLogUtils.i("VToast", "handleHide");
            this.windowHelper.removeView(this.callbackDispatcher);
            // Clearing this lets the same view be added again on the next attach.
            this.shownView = null;
        }

        public void showView(IBinder binder) {
            // A pending message 1 or 2 on the handler turns this into a logged failure with no
            // add. Otherwise the view is added unless it is null or already shown.
            if (!this.handler.hasMessages(1) && !this.handler.hasMessages(2)) {
                VLogUtils.i("VToast", "handleShow-canShow=" + (this.view != this.shownView));
                if (this.view != null && this.view != this.shownView) {
                    this.shownView = this.view;
                    // xOffset and both margins stay at 0 here because nothing in VToast assigns
                    // them; gravity and yOffset come from the VToast constructor.
                    this.windowHelper.addView(this.view, this.token, binder, this.duration, this.gravity, this.xOffset, this.yOffset, this.horizontalMargin, this.verticalMargin, this.callbackDispatcher);
                }
                return;
            }
            VLogUtils.e("VToast", "handleShowFailed");
        }

        public void setTouchable(boolean touchable) {
            this.touchable = touchable;
            if (this.windowHelper != null) {
                this.windowHelper.setTouchable(touchable);
            }
        }

        public void setAnimations(int anim) {
            if (this.windowHelper != null) {
                this.windowHelper.setAnimations(anim);
            }
        }
    }

    /**
     * Base class with empty onShow and onHide, so a subclass overrides only the events it needs.
     * ListenerDispatcher calls both on the main looper.
     */
    public abstract static class ToastCallback {
        public ToastCallback() {
        }

        public void onShow() {
        }

        public void onHide() {
        }
    }
}
