/*
 * Turns a forwarded preference request back into a call on the shared PrefsBridge. The method
 * string picks one operation, the args Bundle supplies KEY, NAME and VALUE, and read operations
 * answer with a new Bundle that holds RESULT. The string constants form the protocol both sides
 * share: PrefsBridge sends them and dispatch compares against them. Operations without a file name
 * ignore NAME and call the bridge's "main" methods. Writes, removals, unknown names and a null
 * args Bundle all return null.
 */
package app.galteria;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PrefsCallDispatcher {

    /**
     * Operation name for the named-file key check; it sits beside the Bundle keys that every
     * operation uses.
     */
    static String containsKeyNameArg = "containsKey_name";
    /**
     * KEY is the preference key, VALUE the value to write or the default for a read, NAME the file
     * name, and RESULT the reply slot.
     */
    static String bundleKey = "KEY";
    static String bundleValue = "VALUE";
    static String bundleName = "NAME";
    static String bundleResult = "RESULT";

    //---------putInt-----------------------
    static String putIntMethod = "putInt";
    /**
     * Each operation has a plain form for "main" and a "_name" form that also reads NAME.
     */
    static String putIntNameMethod = "putInt_name";

    //---------getInt-----------------
    static String getIntMethod = "getInt";
    static String getIntNameMethod = "getInt_name";

    //---------putLong-----------------------
    static String putLongMethod = "putLong";
    static String putLongNameMethod = "putLong_name";
    /**
     * Routes to commitLongTo, the synchronous long write.
     */
    static String putLongNameImmediateMethod = "putLong_name_Immediately";

    //---------getLong-----------------
    static String getLongMethod = "getLong";
    static String getLongNameMethod = "getLong_name";

    //---------putBoolean-----------------------
    static String putBooleanMethod = "putBoolean";
    static String putBooleanNameMethod = "putBoolean_name";

    /**
     * Routes to commitBoolean, a synchronous boolean write to "main"; the next constant is its
     * named-file form, routed to commitBooleanTo.
     */
    static String putLongPutBooleanImmediateMethod = "putLong_putBoolean_Immediately";
    static String putLongPutBooleanNameImmediateMethod = "putLong_putBoolean_name_Immediately";

    //---------getBoolean-----------------
    static String getBooleanMethod = "getBoolean";
    static String getBooleanNameMethod = "getBoolean_name";

    //---------putstring-----------------------
    static String putStringMethod = "putString";
    static String putStringNameMethod = "putString_name";

    //---------getstring-----------------
    static String getStringMethod = "getString";
    static String getStringNameMethod = "getString_name";

    //---------removePREFS-----------------------
    static String removePrefsMethod = "removePrefs";
    static String removePrefsNameMethod = "removePrefs_name";

    /**
     * Checks "main" only; its named-file form is containsKeyNameArg at the top.
     */
    static String containsKeyMethod = "containsKey";

    /**
     * Returns a reply only for reads and key checks; the bridge ignores replies to writes and
     * treats null as failure for reads.
     */
    public static Bundle dispatch(@NonNull String name,
                                  @Nullable String method,
                                  @Nullable Bundle args) {
        // Without arguments there is no key to read or write, so no operation runs.
        if (args == null) {
            return null;
        }

        // Names match case-insensitively and are tested in order until the first match; a null
        // method matches none and falls through to null.
        if (putIntMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            // A missing VALUE reads as 0 from Bundle.getInt, so 0 would be stored.
            int value = args.getInt(bundleValue);
            // The bridge again picks local prefs or forwarding, based on the process this runs in.
            PrefsBridge.getInstance().putInt3(key, value);

        } else if (putIntNameMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String prefsName = args.getString(bundleName);
            int value = args.getInt(bundleValue);
            PrefsBridge.getInstance().putIntTo(key, value, prefsName);

        } else if (getIntMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            // The caller's default arrives in VALUE and is replaced by the looked-up value; with
            // default 5 and a stored 12, the reply is RESULT 12.
            int defaultValue = args.getInt(bundleValue);
            defaultValue = PrefsBridge.getInstance().getInt3(key, defaultValue);
            Bundle bundle = new Bundle();
            bundle.putInt(bundleResult, defaultValue);
            return bundle;

        } else if (getIntNameMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String spName = args.getString(bundleName);
            int defaultValue = args.getInt(bundleValue);
            defaultValue = PrefsBridge.getInstance().getIntFrom(key, defaultValue, spName);
            Bundle bundle = new Bundle();
            bundle.putInt(bundleResult, defaultValue);
            return bundle;

        } else if (putLongMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            long value = args.getLong(bundleValue);
            PrefsBridge.getInstance().putLong3(key, value);

        } else if (putLongNameMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String prefsName = args.getString(bundleName);
            long value = args.getLong(bundleValue);
            PrefsBridge.getInstance().putLongTo(key, value, prefsName);

        } else if (putLongNameImmediateMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String prefsName = args.getString(bundleName);
            long value = args.getLong(bundleValue);
            // Uses commit rather than apply, so a write in the owning process is on disk before
            // this returns.
            PrefsBridge.getInstance().commitLongTo(key, value, prefsName);

        } else if (getLongMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            long defaultValue = args.getLong(bundleValue);
            defaultValue = PrefsBridge.getInstance().getLong3(key, defaultValue);
            Bundle bundle = new Bundle();
            bundle.putLong(bundleResult, defaultValue);
            return bundle;

        } else if (getLongNameMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String spName = args.getString(bundleName);
            long defaultValue = args.getLong(bundleValue);
            defaultValue = PrefsBridge.getInstance().getLongFrom(key, defaultValue, spName);
            Bundle bundle = new Bundle();
            bundle.putLong(bundleResult, defaultValue);
            return bundle;

        } else if (putBooleanMethod.equalsIgnoreCase(method)) {
           String  key = args.getString(bundleKey);
            // A missing VALUE reads as false.
            boolean value = args.getBoolean(bundleValue);
            PrefsBridge.getInstance().putBoolean2(key, value);

        } else if (putBooleanNameMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String prefsName = args.getString(bundleName);
            boolean value = args.getBoolean(bundleValue);
            PrefsBridge.getInstance().putBooleanTo(key, value, prefsName);

        } else if (putLongPutBooleanImmediateMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            boolean value = args.getBoolean(bundleValue);
            PrefsBridge.getInstance().commitBoolean(key, value);

        } else if (putLongPutBooleanNameImmediateMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String prefsName = args.getString(bundleName);
            boolean value = args.getBoolean(bundleValue);
            PrefsBridge.getInstance().commitBooleanTo(key, value, prefsName);

        } else if (getBooleanMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            boolean defaultValue = args.getBoolean(bundleValue);
            defaultValue = PrefsBridge.getInstance().getBoolean2(key, defaultValue);
            Bundle bundle = new Bundle();
            bundle.putBoolean(bundleResult, defaultValue);
            return bundle;

        } else if (getBooleanNameMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String spName = args.getString(bundleName);
            boolean defaultValue = args.getBoolean(bundleValue);
            defaultValue = PrefsBridge.getInstance().getBooleanFrom(key, defaultValue, spName);
            Bundle bundle = new Bundle();
            bundle.putBoolean(bundleResult, defaultValue);
            return bundle;

        } else if (putStringMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String value = args.getString(bundleValue);
            PrefsBridge.getInstance().putString3(key, value);

        } else if (putStringNameMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String prefsName = args.getString(bundleName);
            String value = args.getString(bundleValue);
            PrefsBridge.getInstance().putStringTo(key, value, prefsName);

        } else if (getStringMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            // The default may be absent, in which case null is passed on as the default.
            String defaultValue = args.getString(bundleValue);
            defaultValue = PrefsBridge.getInstance().getString4(key, defaultValue);
            Bundle bundle = new Bundle();
            bundle.putString(bundleResult, defaultValue);
            return bundle;

        } else if (getStringNameMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String spName = args.getString(bundleName);
            String defaultValue = args.getString(bundleValue);
            defaultValue = PrefsBridge.getInstance().getStringFrom(key, defaultValue, spName);
            Bundle bundle = new Bundle();
            bundle.putString(bundleResult, defaultValue);
            return bundle;

        } else if (removePrefsMethod.equalsIgnoreCase(method)) {
            // Removals read only KEY, plus NAME in the named form; VALUE is ignored.
            String key = args.getString(bundleKey);
            PrefsBridge.getInstance().remove2(key);

        } else if (removePrefsNameMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String spName = args.getString(bundleName);
            PrefsBridge.getInstance().removeFrom(key, spName);

        } else if (containsKeyMethod.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            // Once this branch is reached, the reply always holds a boolean under RESULT.
            boolean containsKey = PrefsBridge.getInstance().containsKey(key);
            Bundle bundle = new Bundle();
            bundle.putBoolean(bundleResult, containsKey);
            return bundle;

        } else if (containsKeyNameArg.equalsIgnoreCase(method)) {
            String key = args.getString(bundleKey);
            String spName = args.getString(bundleName);
            boolean containsKey = PrefsBridge.getInstance().containsKeyIn(key, spName);
            Bundle bundle = new Bundle();
            bundle.putBoolean(bundleResult, containsKey);
            return bundle;

        }
        // Reached by every write and remove branch as well as by unmatched methods.
        return null;
    }
}
