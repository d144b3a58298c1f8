package account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The account state as the screens follow it: who listens for logins and logouts, the banner
 * that started a login, and the user-info and refresh requests. It asks AccountManager, so here
 * the account is always signed out: a status check reports "not logged in" and a re-login or
 * refresh ends without an account.
 */
public class AccountHelper {
    private static final AccountHelper INSTANCE = new AccountHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoginStateListener loginStateListener;
    private AccountCallback callback;
    private boolean loginFromBanner;
    private boolean needRefresh = true;

    /** Follows the login state of the account. */
    public interface LoginStateListener {
        void onLoginSuccess();

        void onLogout();

        void onAccountChanged();

        void onLoginDismissed();
    }

    /** Answers of a login status check or a re-login. */
    public interface AccountCallback {
        void onLoginExpired();

        void onLoginSuccess();

        void onLoginFailed();

        void onNotLoggedIn();
    }

    /** The answer of a user-info request: a code (200 means valid) and a message. */
    public static class UserInfoResult {
        private final int code;
        private final String msg;

        public UserInfoResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public interface UserInfoCallback {
        void onResult(UserInfoResult result, Bundle extras);
    }

    public interface RefreshCallback {
        void onRefreshed(boolean success);
    }

    public AccountHelper() {
    }

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    public void login(Activity activity, String packageName, String scene, int requestCode,
                      AccountManager.LoginCallback loginCallback) {
        AccountManager.getInstance().login(activity, packageName, scene, requestCode, loginCallback);
    }

    public void requestAuth(String appId, Activity activity, AccountManager.AuthCallback authCallback) {
        AccountManager.getInstance().requestAuth(appId, activity, authCallback);
    }

    /** Asks for the account's user info; without an account the code is not 200. */
    public void requestUserInfo(String appId, Activity activity, UserInfoCallback userInfoCallback) {
        if (userInfoCallback != null) {
            mainHandler.post(() -> userInfoCallback.onResult(
                    new UserInfoResult(AccountManager.RESULT_NOT_LOGGED_IN, "not logged in"), new Bundle()));
        }
    }

    /** Drops the answer of the request started with this request code. */
    public void unregister(int requestCode) {
        AccountManager.getInstance().removeAuthCallback(requestCode);
    }

    public void setLoginStateListener(LoginStateListener listener) {
        this.loginStateListener = listener;
    }

    public void setCallback(AccountCallback callback) {
        this.callback = callback;
    }

    /** A login that expired needs a re-login; without an account nothing has expired. */
    public boolean needRelogin() {
        return false;
    }

    public void setLoginFromBanner(boolean fromBanner) {
        this.loginFromBanner = fromBanner;
    }

    /** Logs in again; the login ends without an account, which the callback hears as failed. */
    public void relogin(Activity activity) {
        AccountManager.getInstance().login(activity, activity == null ? null : activity.getPackageName(),
                "relogin", 0, result -> {
                    AccountCallback cb = callback;
                    if (result == null && cb != null) {
                        cb.onLoginFailed();
                    }
                    LoginStateListener listener = loginStateListener;
                    if (result == null && listener != null) {
                        listener.onLoginDismissed();
                    }
                    loginFromBanner = false;
                });
    }

    /** Checks the account; a user-triggered check that finds no account also counts as failed. */
    public void checkLoginStatus(Activity activity, boolean userTriggered) {
        mainHandler.post(() -> {
            AccountCallback cb = callback;
            if (cb == null) {
                return;
            }
            if (!isLogin()) {
                cb.onNotLoggedIn();
                if (userTriggered) {
                    cb.onLoginFailed();
                }
            } else {
                cb.onLoginSuccess();
            }
        });
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** Reads the account info again; without an account the refresh does not succeed. */
    public void refreshAccountInfo(Context context, RefreshCallback refreshCallback) {
        boolean success = isLogin();
        if (success) {
            needRefresh = false;
        }
        if (refreshCallback != null) {
            mainHandler.post(() -> refreshCallback.onRefreshed(success));
        }
    }

    public void release() {
        loginStateListener = null;
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
