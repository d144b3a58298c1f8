package com.vivo.favorite.common.ui;

import android.app.Activity;

import account.AccountManager;

/**
 * Checks, for one screen, that the signed-in account has authorized the feature the screen
 * needs: the listener hears onAuthorized when it has, and cancel when it has not (no account, or
 * no authorization), so the screen can close.
 */
public class AuthorizeManager {

    /** Told the outcome of {@link #checkAuthorize()}. */
    public interface AuthorizeListener {
        void onAuthorized();

        void cancel();
    }

    private final Activity activity;
    private AuthorizeListener authorizeListener;

    public AuthorizeManager(Activity activity) {
        this.activity = activity;
    }

    public void setAuthorizeListener(AuthorizeListener listener) {
        this.authorizeListener = listener;
    }

    /** Tells the listener whether the feature is authorized; nothing once the screen is closing. */
    public void checkAuthorize() {
        if (authorizeListener == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLogin() && accountManager.isAuthorized()) {
            authorizeListener.onAuthorized();
        } else {
            authorizeListener.cancel();
        }
    }
}
