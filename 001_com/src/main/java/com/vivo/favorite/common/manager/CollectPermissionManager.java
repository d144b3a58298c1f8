package com.vivo.favorite.common.manager;

import android.content.Context;
import android.content.Intent;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

import app.AppContext;
import authorize.AuthorizeCallback;
import authorize.AuthorizeManager;

/**
 * Whether saving is allowed for a request that comes without a screen (a provider call), and the
 * way to ask the user: the save authorization screen is opened, and the answer it reports through
 * AuthorizeManager is handed to the listener once.
 */
public class CollectPermissionManager {

    private static final String TAG = "CollectPermissionManager";
    /** The screen that asks for the save authorization when the request has no screen of its own. */
    private static final String AUTHORIZE_ACTIVITY = "com.vivo.favorite.collect.ui.TransparentDialogActivity";

    public interface PermissionDialogListener {
        void onCanceled();

        void onAgreed();
    }

    /** Saving is switched on and the authorization prompt is not due, as the share entry checks. */
    public static boolean hasPermission() {
        Context context = AppContext.get();
        return SettingsUtils2.isSettingEnabled() && !SettingsUtils2.shouldShowDialog(context);
    }

    /** Opens the authorization screen; the listener hears the answer once. */
    public static void showPermissionDialog(final PermissionDialogListener listener) {
        final AuthorizeCallback callback = new AuthorizeCallback() {
            private boolean answered;

            @Override
            public void agreeRequest() {
                answered = true;
                AuthorizeManager.getInstance().unregister(this);
                if (listener != null) {
                    listener.onAgreed();
                }
            }

            @Override
            public void refuseRequest() {
                answered = true;
                AuthorizeManager.getInstance().unregister(this);
                if (listener != null) {
                    listener.onCanceled();
                }
            }

            @Override
            public boolean isValid() {
                return !answered;
            }
        };
        AuthorizeManager.getInstance().register(callback);
        Context context = AppContext.get();
        Intent intent = new Intent();
        intent.setClassName(context, AUTHORIZE_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils.logError(TAG, "showPermissionDialog: " + e.getMessage());
            // Without the screen nobody can answer: the request counts as refused.
            callback.refuseRequest();
        }
    }
}
