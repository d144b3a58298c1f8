// Stand-in for the device framework's vivo.accessibilityenhance.server.AccessibilityEnhanceInfo:
// the answer of the accessibility-enhance service to one request (parcelable).
package vivo.accessibilityenhance.server;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AccessibilityEnhanceInfo implements Parcelable {
    private String requestId;
    private String actionType;
    private int resultCode;
    private ComponentName componentName;
    private Bundle data;

    public AccessibilityEnhanceInfo() {
    }

    protected AccessibilityEnhanceInfo(Parcel in) {
        requestId = in.readString();
        actionType = in.readString();
        resultCode = in.readInt();
        componentName = in.readParcelable(ComponentName.class.getClassLoader());
        data = in.readBundle(AccessibilityEnhanceInfo.class.getClassLoader());
    }

    public static final Creator<AccessibilityEnhanceInfo> CREATOR = new Creator<AccessibilityEnhanceInfo>() {
        @Override
        public AccessibilityEnhanceInfo createFromParcel(Parcel in) {
            return new AccessibilityEnhanceInfo(in);
        }

        @Override
        public AccessibilityEnhanceInfo[] newArray(int size) {
            return new AccessibilityEnhanceInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(actionType);
        dest.writeInt(resultCode);
        dest.writeParcelable(componentName, flags);
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AccessibilityEnhanceInfo{requestId=" + requestId + ", actionType=" + actionType
                + ", resultCode=" + resultCode + ", componentName=" + componentName + ", data=" + data + "}";
    }
}
