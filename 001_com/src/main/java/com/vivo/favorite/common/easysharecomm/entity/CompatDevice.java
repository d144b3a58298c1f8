/*
 * Describes a device's type, Android SDK level, app version and share id, and converts that
 * description to and from JSON. The no-argument constructor fills it from the running app and
 * device. The String constructor fills it from JSON received elsewhere. toJson writes the same
 * keys back plus an origin_favorite flag. Keys missing from the JSON leave the field initializers
 * in place, so a parsed object can mix remote values with values of the local device.
 */
package com.vivo.favorite.common.easysharecomm.entity;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContext;

@Keep
public class CompatDevice {

    /**
     * Phone
     */
    public static final int PHONE = 0;
    /**
     * Tablet
     */
    public static final int TABLET = 1;
    /**
     * Foldable
     */
    public static final int FOLDABLE = 2;
    /**
     * toJson always writes this key as true, but the JSON constructor never reads it back.
     */
    public static final String KEY_IT_IS_ORIGIN_FAVORITE = "origin_favorite";

    /**
     * Tag
     */
    private static final String TAG = "CompatDevice";
    /**
     * Name of DeviceType
     */
    public static final String NAME_DEVICE_TYPE = "deviceType";
    /**
     * Name of APP_Version_Code
     */
    public static final String NAME_APP_VERSION_CODE = "appVersionCode";
    /**
     * Name of APP_Version_Name
     */
    public static final String NAME_APP_VERSION_NAME = "appVersionName";

    /**
     * Name of SystemVersion
     */
    public static final String NAME_SYSTEM_VERSION = "systemVersion";

    /**
     * Name of EasyShareId
     */
    public static final String EASY_SHARE_ID = "easyShareId";
    /**
     * Version code
     */
    public Long appVersionCode;
    /**
     * Version name
     */
    public String appVersionName;
    /**
     * device type
     */
    public int deviceType = PHONE;
    /**
     * system version
     */
    public int systemVersion = Build.VERSION.SDK_INT;

    /**
     * The no-argument constructor leaves this empty; among the constructors, only JSON input
     * containing easyShareId changes it.
     */
    public String easyShareId = "";

    /**
     * Collects the information of the current device
     */
    public CompatDevice() {
        // Version code and name are looked up for the app's own package through the application
        // context.
        Context context = AppContext.getContext();
        String packageName = context.getPackageName();
        appVersionCode = PackageUtils.getAppVersionCode(packageName);
        appVersionName = PackageUtils.getAppVersionName(context, packageName);
        // Foldable is checked first, so a device that reports both foldable and tablet is recorded
        // as FOLDABLE.
        if (DeviceUtils3.isFoldable()) {
            deviceType = FOLDABLE;
        } else if (DeviceUtils3.isTablet()) {
            deviceType = TABLET;
        } else {
            deviceType = PHONE;
        }
    }

    /**
     * Each key is read only if present: for {"deviceType":1} the result is TABLET, systemVersion
     * is this device's SDK_INT, appVersionCode and appVersionName stay null and easyShareId stays
     * empty.
     */
    public CompatDevice(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(NAME_DEVICE_TYPE)) {
                deviceType = jsonObject.getInt(NAME_DEVICE_TYPE);
            }
            if (jsonObject.has(NAME_SYSTEM_VERSION)) {
                systemVersion = jsonObject.getInt(NAME_SYSTEM_VERSION);
            }
            if (jsonObject.has(NAME_APP_VERSION_CODE)) {
                appVersionCode = jsonObject.getLong(NAME_APP_VERSION_CODE);
            }
            if (jsonObject.has(NAME_APP_VERSION_NAME)) {
                appVersionName = jsonObject.getString(NAME_APP_VERSION_NAME);
            }
            if (jsonObject.has(EASY_SHARE_ID)) {
                easyShareId = jsonObject.getString(EASY_SHARE_ID);
            }
        } catch (Exception exception) {
            // Malformed JSON or a wrongly typed value is only logged; fields read before the
            // failing key keep their parsed values and the rest keep their defaults.
            LogUtils.logVerbose(TAG, "CompatDevice error: " + exception.getMessage());
        }
    }

    /**
     * Uses the same keys the JSON constructor reads, so passing this output to that constructor
     * restores the same field values.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NAME_DEVICE_TYPE, deviceType);
            jsonObject.put(NAME_SYSTEM_VERSION, systemVersion);
            // A null appVersionCode or appVersionName passed to put removes the key, so it is left
            // out of the output rather than written as null.
            jsonObject.put(NAME_APP_VERSION_CODE, appVersionCode);
            jsonObject.put(NAME_APP_VERSION_NAME, appVersionName);
            jsonObject.put(EASY_SHARE_ID, easyShareId);
            jsonObject.put(KEY_IT_IS_ORIGIN_FAVORITE, true);
        } catch (JSONException exception) {
            LogUtils.logVerbose(TAG, "CompatDevice error tojson: " + exception.getMessage());
        }

        return jsonObject.toString();
    }
 }
