/*
 * Builds and splits skill ids of the form serviceId/operationId/version, and ties a named skill to
 * the RemoteInfo that carries its calls.
 */
package com.vivo.ai.gptlinksdk;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillAddr {
    public static final String KEY_OPERATION_ID = "operationId";
    public static final String KEY_SERVICE_ID = "serviceId";
    private static final String SEP = "/";
    public static final String VERSION = "version";
    private String mId;
    private String mName;
    private RemoteInfo mRemoteInfo;

    public static String getSkillId(String skillJsonStr) throws JSONException {
        return getSkillId(new JSONObject(skillJsonStr));
    }

    public static String getSkillId(JSONObject object) {
        // optString turns missing keys into empty strings, so {"serviceId":"a"} yields "a//".
        return object.optString(KEY_SERVICE_ID) + SEP + object.optString(KEY_OPERATION_ID) + SEP + object.optString("version");
    }

    public static String[] fromSkillId(String skillId) {
        // Reverses toSkillId only when no part contains '/'. String.split drops trailing empty
        // strings, so "a//" gives just ["a"].
        return skillId.split(SEP);
    }

    public static String toSkillId(String serviceId, String operationId, String version) {
        return serviceId + SEP + operationId + SEP + version;
    }

    /**
     * Passes the skill name as RemoteInfo's method and this method argument as its action. Returns
     * null when no RemoteInfo is set.
     */
    public IGptLinkRequest call(String method, Bundle param, IGptLinkCallback msgCallback) throws Exception {
        RemoteInfo remoteInfo = this.mRemoteInfo;
        return remoteInfo == null ? null : remoteInfo.call(this.mName, method, param, msgCallback);
    }

    public String getId() {
        return this.mId;
    }

    public String getName() {
        return this.mName;
    }

    public RemoteInfo getRemoteInfo() {
        return this.mRemoteInfo;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        this.mRemoteInfo = remoteInfo;
    }
}
