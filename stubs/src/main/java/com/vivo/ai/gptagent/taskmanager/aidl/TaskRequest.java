// Stand-in for the assistant task SDK's TaskRequest: one task sent to the assistant app over its
// task service (AIDL parcelable). Written from the fields and builder calls of the tree's clients.
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TaskRequest implements Parcelable, Cloneable {
    private String uniqueID = UUID.randomUUID().toString();
    private String op = "";
    private String to = "";
    private String from = "";
    private String body = "";
    private String packageName = "";
    private String appID = "";
    private String moderationType = "";
    private String interceptorList = "";
    private HashMap<String, String> extendHeadParams = new HashMap<>();
    private HashMap<String, String> extendDataParams = new HashMap<>();
    private Bundle extendBundleParams;

    public TaskRequest() {
    }

    protected TaskRequest(Parcel in) {
        uniqueID = in.readString();
        op = in.readString();
        to = in.readString();
        from = in.readString();
        body = in.readString();
        packageName = in.readString();
        appID = in.readString();
        moderationType = in.readString();
        interceptorList = in.readString();
        extendHeadParams = readMap(in);
        extendDataParams = readMap(in);
        extendBundleParams = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueID);
        dest.writeString(op);
        dest.writeString(to);
        dest.writeString(from);
        dest.writeString(body);
        dest.writeString(packageName);
        dest.writeString(appID);
        dest.writeString(moderationType);
        dest.writeString(interceptorList);
        writeMap(dest, extendHeadParams);
        writeMap(dest, extendDataParams);
        dest.writeBundle(extendBundleParams);
    }

    static void writeMap(Parcel dest, Map<String, String> map) {
        dest.writeInt(map.size());
        for (Map.Entry<String, String> e : map.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    static HashMap<String, String> readMap(Parcel in) {
        int n = in.readInt();
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < n; i++) {
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskRequest> CREATOR = new Creator<TaskRequest>() {
        @Override
        public TaskRequest createFromParcel(Parcel in) {
            return new TaskRequest(in);
        }

        @Override
        public TaskRequest[] newArray(int size) {
            return new TaskRequest[size];
        }
    };

    @Override
    public Object clone() {
        try {
            TaskRequest copy = (TaskRequest) super.clone();
            copy.extendHeadParams = new HashMap<>(extendHeadParams);
            copy.extendDataParams = new HashMap<>(extendDataParams);
            copy.extendBundleParams = extendBundleParams == null ? null : new Bundle(extendBundleParams);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getModerationType() {
        return moderationType;
    }

    public void setModerationType(String moderationType) {
        this.moderationType = moderationType;
    }

    public HashMap<String, String> getExtendHeadParams() {
        return extendHeadParams;
    }

    public void setExtendHeadParams(HashMap<String, String> extendHeadParams) {
        this.extendHeadParams = extendHeadParams == null ? new HashMap<>() : extendHeadParams;
    }

    public HashMap<String, String> getExtendDataParams() {
        return extendDataParams;
    }

    public void setExtendDataParams(HashMap<String, String> extendDataParams) {
        this.extendDataParams = extendDataParams == null ? new HashMap<>() : extendDataParams;
    }

    public Bundle getExtendBundleParams() {
        return extendBundleParams;
    }

    public void setExtendBundleParams(Bundle extendBundleParams) {
        this.extendBundleParams = extendBundleParams;
    }

    /** Names of the interceptors the task passes, in order. */
    public List<String> getInterceptorList() {
        if (TextUtils.isEmpty(interceptorList)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(interceptorList.split("\\|")));
    }

    /** Interceptor names joined with '|'. */
    public void setInterceptorList(String interceptorList) {
        this.interceptorList = interceptorList == null ? "" : interceptorList;
    }

    @Override
    public String toString() {
        return "TaskRequest{uniqueID=" + uniqueID + ", op=" + op + ", to=" + to + ", from=" + from
                + ", packageName=" + packageName + ", appID=" + appID + ", interceptors=" + interceptorList
                + ", head=" + extendHeadParams + ", body=" + body + "}";
    }

    public static class Builder {
        private final TaskRequest request = new TaskRequest();

        public Builder addHeadParams(String key, String value) {
            request.extendHeadParams.put(key, value);
            return this;
        }

        public Builder addHeadParams(Map<String, String> params) {
            if (params != null) {
                request.extendHeadParams.putAll(params);
            }
            return this;
        }

        public Builder addInterceptor(String interceptor) {
            request.interceptorList = TextUtils.isEmpty(request.interceptorList)
                    ? interceptor : request.interceptorList + "|" + interceptor;
            return this;
        }

        public Builder op(String op) {
            request.op = op;
            return this;
        }

        public Builder to(String to) {
            request.to = to;
            return this;
        }

        public Builder from(String from) {
            request.from = from;
            return this;
        }

        public Builder body(String body) {
            request.body = body;
            return this;
        }

        public Builder packageName(String packageName) {
            request.packageName = packageName;
            return this;
        }

        public Builder appID(String appID) {
            request.appID = appID;
            return this;
        }

        public TaskRequest build() {
            return (TaskRequest) request.clone();
        }
    }
}
