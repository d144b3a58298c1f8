/*
 * Holds the outcome of a compatibility check: a result code, a support flag, a data-presence flag,
 * required permissions and an optional extra value. toJson serializes all of these. The setters do
 * no validation, so any int can be stored in code, support or data, and a fresh result has code 0,
 * support SUPPORT_DISABLE and data DATA_OTHERS.
 */
package com.vivo.favorite.common.easysharecomm.entity;

import com.vivo.favorite.base.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompatResult implements Serializable {

    /**
     * COMPAT support
     **/
    public static final int SUPPORT_ENABLED = 1;
    public static final int SUPPORT_DISABLE = 0;


    /**
     * Compat return value
     **/
    public static final int CODE_ENABLED = 1;
    public static final int CODE_DEFAULT = 0;
    /**
     * Compat code of old versions that do not support device compatibility.
     */
    public static final int CODE_DISABLE_DEVICE_COMPAT_OLD = -16;

    /**
     * Values for the data field: 1 when data is present, 0 when there is none, and -1, the initial
     * value, when neither has been set.
     */
    public static final int DATA_CONTAINS = 1;
    public static final int DATA_EMPTY = 0;
    public static final int DATA_OTHERS = -1;

    /**
     * Log tag
     */
    private static final String TAG = "CompatResult";
    /**
     * Compat return code
     */
    private int code;
    /**
     * Support compat transmission
     */
    private int support = SUPPORT_DISABLE;
    /**
     * Data 1: Contains 0: No data Others
     */
    private int data = DATA_OTHERS;
    /**
     * List of permissions required
     */
    private String[] permissions;
    /**
     * Extra
     */
    private Object extra;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Writes support, code and data every time. Permissions are added as a JSON array only when
     * the array is non-null and non-empty, so both a null and an empty array leave the key out. A
     * null extra is also left out, because put with a null value removes the key.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("support", support);
            jsonObject.put("code", code);
            jsonObject.put("data", data);
            if (permissions != null && permissions.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String permission : permissions) {
                    jsonArray.put(permission);
                }
                jsonObject.put("permissions", jsonArray);
            }
            jsonObject.put("extra", extra);
        } catch (JSONException e) {
            // A JSONException is logged and the partly built object is still returned as a string.
            LogUtils.logFatalWithThrowable(TAG, "CompatResult toJson:", e);
        }

        return jsonObject.toString();
    }

}
