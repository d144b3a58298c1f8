package account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.vivo.favorite.base.utils.LogUtils;

/**
 * Stands for the system account service the app signs in and authorizes with. No account service
 * runs here, so the answer is always the signed-out one: nobody is logged in or authorized, a
 * login ends without an account (its callback gets a null result), and an authorization or token
 * request ends with RESULT_NOT_LOGGED_IN. Callbacks arrive on the main thread, and a request
 * given a request code can be dropped with cancelRequest or removeAuthCallback before it answers.
 */
public class AccountManager {
    private static final String TAG = "AccountManager";
    /** Result code of an authorization, verification or token request without an account. */
    public static final int RESULT_NOT_LOGGED_IN = -1;

    private static final AccountManager INSTANCE = new AccountManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> pending = new SparseArray<>();

    /** Told how a login or login-style dialog ended; null when no account was signed in. */
    public interface LoginCallback {
        void onLoginResult(String result);
    }

    /** Told how an authorization, verification or token request ended. */
    public interface AuthCallback {
        void onResult(int resultCode, Bundle extras);
    }

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isAccountLoggedIn() {
        return isLogin();
    }

    public boolean isAuthorized() {
        return false;
    }

    private void answer(final int requestCode, final Runnable delivery) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (pending.get(requestCode) != this) {
                        return;
                    }
                    pending.remove(requestCode);
                }
                delivery.run();
            }
        };
        synchronized (pending) {
            pending.put(requestCode, task);
        }
        mainHandler.post(task);
    }

    private void answerLogin(String scene, int requestCode, LoginCallback callback) {
        LogUtils.logInfo(TAG, "login scene=" + scene + ": no account service, stays signed out");
        if (callback != null) {
            answer(requestCode, () -> callback.onLoginResult(null));
        }
    }

    private void answerAuth(String appId, AuthCallback callback) {
        LogUtils.logInfo(TAG, "request " + appId + ": not logged in");
        if (callback != null) {
            mainHandler.post(() -> callback.onResult(RESULT_NOT_LOGGED_IN, new Bundle()));
        }
    }

    public void login(Activity activity, String packageName, String scene, int requestCode, LoginCallback callback) {
        answerLogin(scene, requestCode, callback);
    }

    /** A login with the texts of its dialog and of the dialog that asks the user to stay. */
    public void login(Activity activity, String title, String retainTitle, String retainContent,
                      String packageName, String scene, int requestCode, LoginCallback callback) {
        answerLogin(scene, requestCode, callback);
    }

    /** Asks the signed-in user to authorize the scene; needs a login first. */
    public void requestAuth(Activity activity, String packageName, String scene, int requestCode, LoginCallback callback) {
        answerLogin(scene, requestCode, callback);
    }

    public void showAuthorizationDialog(Activity activity, String packageName, String scene, int requestCode,
                                        LoginCallback callback) {
        answerLogin(scene, requestCode, callback);
    }

    public void requestAuth(String appId, Activity activity, AuthCallback callback) {
        answerAuth(appId, callback);
    }

    public void requestAuthorization(String appId, Activity activity, AuthCallback callback) {
        answerAuth(appId, callback);
    }

    public void verify(String appId, Activity activity, AuthCallback callback) {
        answerAuth(appId, callback);
    }

    public void verifyAuthorization(String appId, Activity activity, AuthCallback callback) {
        answerAuth(appId, callback);
    }

    public void checkAuth(String appId, Activity activity, AuthCallback callback) {
        answerAuth(appId, callback);
    }

    public void requestToken(String appId, Activity activity, AuthCallback callback) {
        answerAuth(appId, callback);
    }

    public void openAiMemory(String appId, Activity activity, AuthCallback callback) {
        answerAuth(appId, callback);
    }

    /** Drops the answer of the login or authorization started with this request code. */
    public void removeAuthCallback(int requestCode) {
        synchronized (pending) {
            Runnable task = pending.get(requestCode);
            pending.remove(requestCode);
            if (task != null) {
                mainHandler.removeCallbacks(task);
            }
        }
    }

    public void cancelRequest(int requestCode) {
        removeAuthCallback(requestCode);
    }
}
