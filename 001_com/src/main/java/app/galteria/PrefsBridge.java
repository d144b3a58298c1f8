/*
 * Gives one SharedPreferences API that works from any process. When
 * ThreadUtils.isFavoriteProcess() is true, each read or write goes straight to the named
 * preferences file. Otherwise the request is packed into a Bundle (KEY, NAME, VALUE) and sent
 * through callBus as a ContentResolver.call on FavoriteUris.CONTENT_URI, with the operation name
 * taken from PrefsCallDispatcher. Methods without a file name use the "main" file, while the
 * ...From and ...To variants take one. The single shared instance holds the context set by
 * setContext, which callBus needs before it can forward anything; when forwarding fails, reads
 * fall back to the caller's default and writes are dropped.
 */
package app.galteria;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.favorite.sdk.SdkApplication;

import app.favorite.provider.FavoriteUris;
import app.util.FavoriteLog;
import app.util.ThreadUtils;

public class PrefsBridge {

    /**
     * Sent as the provider method of every ContentResolver.call; the specific operation, such as
     * "getInt_name", travels in the arg parameter instead.
     */
    public static String prefsMethod = "PREFS";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built bridge to
     * other threads.
     */
    private static volatile PrefsBridge instance;
    /**
     * Cached only for the "main" file, which most methods use; other names are fetched from the
     * context on each call.
     */
    private SharedPreferences mainPrefs;
    /**
     * Set by setContext and null until then, which makes callBus return null and makes getPrefs
     * fall back to the SDK application.
     */
    private Context context;

    /**
     * Forwards one operation and returns the reply Bundle, or null when there is no context, the
     * process name is empty, or the call throws; every caller treats null as failure.
     */
    private Bundle callBus(Bundle bundle, String method) {
        if (context == null) {
            return null;
        }

        // An empty process name stops forwarding; the name is logged for diagnosis.
        if (TextUtils.isEmpty(ThreadUtils.getCurrentProcessName())) {
            FavoriteLog.d("SpBus", "ThreadUtils.getCurrentProcessName()=" + ThreadUtils.getCurrentProcessName());
            return null;
        }

        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The operation name goes in the arg slot and the KEY/NAME/VALUE Bundle as extras; for
            // reads the reply carries the answer under RESULT.
            return contentResolver.call(FavoriteUris.CONTENT_URI, prefsMethod, method, bundle);
        } catch (Exception e) {
            // Any exception from the resolver is logged and becomes a null reply, so callers never
            // see it.
            FavoriteLog.e("SpBus", "Exception", e);
        }

        return null;
    }

    /**
     * Lazily creates the one shared bridge; the second null check inside the lock stops two
     * threads that both saw null from building two instances.
     */
    public static PrefsBridge getInstance() {
        if (instance == null) {
            synchronized (PrefsBridge.class) {
                if (instance == null) {
                    instance = new PrefsBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Opens a file in private mode; it is only reached from the favorite-process branches, and it
     * works before setContext by using the SDK application.
     */
    private SharedPreferences getPrefs(String name) {
        Context context = this.context == null ? SdkApplication.getInstance().getApplication() : this.context;
        if ("main".equals(name)) {
            // Filled on first use and never reset, so a later setContext does not change which
            // context backs "main".
            if (mainPrefs == null) mainPrefs = context.getSharedPreferences("main", Context.MODE_PRIVATE);
            return mainPrefs;
        } else {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    /**
     * Removes a key from the named file; the empty VALUE entry is a placeholder that the
     * dispatcher never reads.
     */
    public void removeFrom(String key, String prefsName) {
        if (ThreadUtils.isFavoriteProcess()) {
            getPrefs(prefsName).edit().remove(key).apply();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, prefsName);
            bundle.putString(PrefsCallDispatcher.bundleValue, "");
            callBus(bundle, PrefsCallDispatcher.removePrefsNameMethod);
        }
    }

    /**
     * Removes each key from "main" through remove2, so out of process there is one provider call
     * per key; an empty array does nothing.
     */
    public void removeAll(String[] keys) {
        for (String key : keys) {
            remove2(key);
        }
    }

    /**
     * Reports whether "main" holds the key; a failed forward reads as false, the same as an absent
     * key.
     */
    public boolean containsKey(String key) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return containsKeyIn(key, "main");
        }
        //out process
        Bundle bundle = new Bundle();

        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, "main");
        bundle.putString(PrefsCallDispatcher.bundleValue, "");
        bundle = callBus(bundle, PrefsCallDispatcher.containsKeyMethod);
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean(PrefsCallDispatcher.bundleResult);
    }

    /**
     * Same check against a named file, forwarded with the "containsKey_name" operation.
     */
    public boolean containsKeyIn(String key, String name) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return getPrefs(name).contains(key);
        }
        //out process
        Bundle bundle = new Bundle();
        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, name);
        bundle.putString(PrefsCallDispatcher.bundleValue, "");
        bundle = callBus(bundle, PrefsCallDispatcher.containsKeyNameArg);
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean(PrefsCallDispatcher.bundleResult);
    }

    /**
     * Out of process, the default travels in VALUE so the owning side can apply it;
     * getBoolean2("x", true) returns true when no reply comes back, and otherwise returns whatever
     * the reply holds under RESULT.
     */
    public boolean getBoolean2(String key, boolean defaultValue) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return getBooleanFrom(key, defaultValue, "main");
        }
        //out process
        Bundle bundle = new Bundle();

        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, "main");
        bundle.putBoolean(PrefsCallDispatcher.bundleValue, defaultValue);
        bundle = callBus(bundle, PrefsCallDispatcher.getBooleanMethod);
        if (bundle == null) {
            return defaultValue;
        }
        // A reply without RESULT yields false from Bundle.getBoolean, not the caller's default.
        return bundle.getBoolean(PrefsCallDispatcher.bundleResult);
    }

    public boolean getBooleanFrom(String key, boolean defaultValue, String name) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return getPrefs(name).getBoolean(key, defaultValue);
        }

        //out process
        Bundle bundle = new Bundle();

        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, name);
        bundle.putBoolean(PrefsCallDispatcher.bundleValue, defaultValue);
        bundle = callBus(bundle, PrefsCallDispatcher.getBooleanNameMethod);
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(PrefsCallDispatcher.bundleResult);
    }

    /**
     * For example, getInt3("count", 5) outside the favorite process sends KEY "count", NAME "main"
     * and VALUE 5 with "getInt"; the reply's RESULT is returned, and if callBus gives null the
     * local 5 comes back.
     */
    public int getInt3(String key, int defaultValue) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return getIntFrom(key, defaultValue, "main");
        }

        //out process
        Bundle bundle = new Bundle();

        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, "main");
        bundle.putInt(PrefsCallDispatcher.bundleValue, defaultValue);
        bundle = callBus(bundle, PrefsCallDispatcher.getIntMethod);
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(PrefsCallDispatcher.bundleResult);
    }


    /**
     * Forwarded as "getInt_name", which the dispatcher maps back to this same method.
     */
    public int getIntFrom(String key, int defaultValue, String name) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return getPrefs(name).getInt(key, defaultValue);
        }

        //out process
        Bundle bundle = new Bundle();

        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, name);
        bundle.putInt(PrefsCallDispatcher.bundleValue, defaultValue);
        bundle = callBus(bundle, PrefsCallDispatcher.getIntNameMethod);
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(PrefsCallDispatcher.bundleResult);
    }


    /**
     * Mirrors getInt3 with longs: the default goes in VALUE and the answer is read with
     * Bundle.getLong.
     */
    public long getLong3(String key, long defaultValue) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return getLongFrom(key, defaultValue, "main");
        }

        //out process
        Bundle bundle = new Bundle();

        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, "main");
        bundle.putLong(PrefsCallDispatcher.bundleValue, defaultValue);
        bundle = callBus(bundle, PrefsCallDispatcher.getLongMethod);
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(PrefsCallDispatcher.bundleResult);
    }


    public long getLongFrom(String key, long defaultValue, String name) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return getPrefs(name).getLong(key, defaultValue);
        }

        //out process
        Bundle bundle = new Bundle();

        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, name);
        bundle.putLong(PrefsCallDispatcher.bundleValue, defaultValue);
        bundle = callBus(bundle, PrefsCallDispatcher.getLongNameMethod);
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(PrefsCallDispatcher.bundleResult);
    }


    /**
     * The default may be null; out of process, a reply without RESULT yields null rather than the
     * default.
     */
    public String getString4(String key,
                             String defaultValue) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return getStringFrom(key, defaultValue, "main");
        }

        //out process
        Bundle bundle = new Bundle();

        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, "main");
        bundle.putString(PrefsCallDispatcher.bundleValue, defaultValue);
        bundle = callBus(bundle, PrefsCallDispatcher.getStringMethod);
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getString(PrefsCallDispatcher.bundleResult);
    }


    public String getStringFrom(String key,
                             String defaultValue, String name) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            return getPrefs(name).getString(key, defaultValue);
        }

        //out process
        Bundle bundle = new Bundle();

        bundle.putString(PrefsCallDispatcher.bundleKey, key);
        bundle.putString(PrefsCallDispatcher.bundleName, name);
        bundle.putString(PrefsCallDispatcher.bundleValue, defaultValue);
        bundle = callBus(bundle, PrefsCallDispatcher.getStringNameMethod);
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getString(PrefsCallDispatcher.bundleResult);
    }

    /**
     * Prefers the application context so the bridge keeps no activity alive; a null argument
     * clears the context and disables forwarding.
     */
    public void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null)
            this.context = context.getApplicationContext();
        else
            this.context = context;
    }

    /**
     * Writes are fire-and-forget: the reply from callBus is ignored, so a failed forward shows
     * only in the log.
     */
    public void putBoolean2( String key,boolean value) {
        if (ThreadUtils.isFavoriteProcess()) {
            putBooleanTo(key, value, "main");
        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, "main");
            bundle.putBoolean(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putBooleanMethod);
        }
    }



    public void putBooleanTo(String key,boolean value, String name) {
        if (ThreadUtils.isFavoriteProcess()) {//favorite process
            // apply() updates memory at once and writes to disk in the background.
            getPrefs(name).edit().putBoolean(key, value).apply();

        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, name);
            bundle.putBoolean(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putBooleanNameMethod);
        }
    }

    /**
     * Like putBoolean2 but synchronous in the owning process through commitBooleanTo; out of
     * process it sends the "putLong_putBoolean_Immediately" operation.
     */
    public void commitBoolean(String key,boolean value) {
        if (ThreadUtils.isFavoriteProcess()) {
            commitBooleanTo(key, value, "main");

        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, "main");
            bundle.putBoolean(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putLongPutBooleanImmediateMethod);
        }
    }

    public void commitBooleanTo( String key,boolean value, String name) {
        if (ThreadUtils.isFavoriteProcess()) {
            // commit() writes before returning; its success flag is not passed back to the caller.
            getPrefs(name).edit().putBoolean(key, value).commit();

        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, name);
            bundle.putBoolean(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putLongPutBooleanNameImmediateMethod);
        }
    }

    /**
     * In process it delegates to putIntTo, so "main" goes through the cached instance in getPrefs.
     */
    public void putInt3(String key, int value) {
        if (ThreadUtils.isFavoriteProcess()) {
            putIntTo(key, value, "main");
        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, "main");
            bundle.putInt(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putIntMethod);
        }
    }


    public void putIntTo(String key, int value, String name) {
        if (ThreadUtils.isFavoriteProcess()) {
            getPrefs(name).edit().putInt(key, value).apply();
        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, name);
            bundle.putInt(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putIntNameMethod);
        }
    }

    public void putLong3(String key, long value) {
        if (ThreadUtils.isFavoriteProcess()) {
            putLongTo(key, value, "main");
        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, "main");
            bundle.putLong(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putLongMethod);
        }
    }


    public void putLongTo(String key, long value, String name) {
        if (ThreadUtils.isFavoriteProcess()) {
            getPrefs(name).edit().putLong(key, value).apply();
        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, name);
            bundle.putLong(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putLongNameMethod);
        }
    }

    /**
     * Synchronous long write to a named file, forwarded as "putLong_name_Immediately"; there is no
     * "main"-only variant of it.
     */
    public void commitLongTo(String key, long value, String name) {
        if (ThreadUtils.isFavoriteProcess()) {
            getPrefs(name).edit().putLong(key, value).commit();
        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, name);
            bundle.putLong(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putLongNameImmediateMethod);
        }
    }

    /**
     * A null value reaches SharedPreferences.putString, which treats null as removing the key.
     */
    public void putString3(String key, String value) {
        if (ThreadUtils.isFavoriteProcess()) {
            putStringTo(key, value, "main");
        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, "main");
            bundle.putString(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putStringMethod);
        }
    }


    public void putStringTo(String key,
                          String value, String name) {
        if (ThreadUtils.isFavoriteProcess()) {
            getPrefs(name).edit().putString(key, value).apply();
        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, name);
            bundle.putString(PrefsCallDispatcher.bundleValue, value);
            callBus(bundle, PrefsCallDispatcher.putStringNameMethod);
        }
    }

    /**
     * Removes from "main"; out of process it sends "removePrefs", which the dispatcher maps back
     * here.
     */
    public void remove2(String key) {
        if (ThreadUtils.isFavoriteProcess()) {
            removeFrom(key, "main");
        } else {
            //out process
            Bundle bundle = new Bundle();

            bundle.putString(PrefsCallDispatcher.bundleKey, key);
            bundle.putString(PrefsCallDispatcher.bundleName, "main");
            bundle.putString(PrefsCallDispatcher.bundleValue, "");
            callBus(bundle, PrefsCallDispatcher.removePrefsMethod);
        }
    }

    // The same reads and writes under the names some callers use.
    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return getInt3(key, defaultValue);
    }

    public void putInt(String key, int value) {
        putInt3(key, value);
    }
}
