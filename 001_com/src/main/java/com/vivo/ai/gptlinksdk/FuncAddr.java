/*
 * Builds and parses slash-separated function ids (serviceId/operationId, optionally followed by
 * /version) through static helpers that need no instance. Each instance pairs an id and a name
 * with a RemoteInfo. call() passes the name set by setName to that RemoteInfo and returns null
 * until setRemoteInfo has supplied one.
 */
package com.vivo.ai.gptlinksdk;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function地址，用来找到第三方App的Function所在的第三方App，shcheme默认使用vivoIGptLinkService；
 */
public class FuncAddr {

    public static final String KEY_PKG_NAME = "pkgName";
    public static final String KEY_SERVICE_ID = "serviceId";
    public static final String KEY_OPERATION_ID = "operationId";

    private RemoteInfo mRemoteInfo;

    private String mId;
    private String mName;
    private static final String SEP = "/";

    public static String getFunctionId(String json) throws JSONException {

        JSONObject jsonObject = new JSONObject(json);
        return getFunctionId(jsonObject);
    }

    /**
     * Nothing is escaped, so ("a","b") gives "a/b", but a serviceId that already contains a slash
     * splits into extra parts in fromFunctionId. A null serviceId throws NullPointerException in
     * the StringBuilder constructor, and a null operationId is appended as "null".
     */
    public static String toFunctionId(String serviceId, String operationId) {
        StringBuilder returnBuilder = new StringBuilder(serviceId)
            .append(SEP)
            .append(operationId);
        String returnString = returnBuilder.toString();

        return returnString;

    }

    public static String toFunctionId(String serviceId, String operationId, int version) {
        StringBuilder returnBuilder =
            new StringBuilder(serviceId)
                .append(SEP)
                .append(operationId)
                .append(SEP)
                .append(version);

        String returnString = returnBuilder.toString();

        return returnString;
    }

    /**
     * optString returns "" for an absent key, so serviceId takes priority over pkgName.
     * {"pkgName":"p","operationId":"o"} gives "p/o", an object with only operationId gives "o",
     * and one with neither key gives "".
     */
    public static String getFunctionId(JSONObject jsonObject) {
        String serviceId = jsonObject.optString(KEY_SERVICE_ID);
        if (TextUtils.isEmpty(serviceId)) {
            serviceId = jsonObject.optString(KEY_PKG_NAME); //端上返回的服务id(pkgName字段)
        }
        String operationId = jsonObject.optString(KEY_OPERATION_ID);
        if (TextUtils.isEmpty(serviceId)) // 只有operationId
        {
            return operationId;
        }
        else if (TextUtils.isEmpty(operationId)) // 只有serviceId
        {
            return serviceId;
        }
        else {
            return serviceId + SEP + operationId;
        }
    }

    /**
     * supportedFunctionId = {{serviceId/operationId | operationId}}
     * @param functionId
     * @return
     */
    public static String[] fromFunctionId(String functionId) {
        // split drops trailing empty parts. "s/o/2" yields three elements, "o" is padded to {"",
        // "o"}, "" becomes {"", ""}, and a null argument throws.
        String[] out = functionId.split(SEP);
        if (out.length == 1) {
            out = new String[]{"", out[0]};
        }
        return out;
    }
    /**
     * 调用远程App的Function
     *
     * @param callData
     * @return
     * @throws Exception
     */
    public IGptLinkRequest call(String llmid, Bundle callData, IGptLinkCallback callback)
        throws Exception {
        if (null == mRemoteInfo)
            return null;
        // Passes mName, not mId, and any exception from RemoteInfo.call propagates to the caller.
        return mRemoteInfo.call(mName, llmid, callData, callback);
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public RemoteInfo getRemoteInfo() {
        return mRemoteInfo;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        mRemoteInfo = remoteInfo;
    }

}
