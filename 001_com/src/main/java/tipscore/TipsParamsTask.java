package tipscore;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.tipshelper.TipsHelperSdk;
import com.vivo.tipshelper.callback.OnResponseListener;
import com.vivo.tipshelper.util.common.TipsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects what the help guide pages need to know about the calling app and the tips app: the
 * app's package, version and label, and the tips app's version and whether the guide is online
 * (the tips app is present). The listener, if any, is told whether it is online ("1"/"0") and
 * the guide type ("gather" or "guide").
 */
public class TipsParamsTask implements Runnable {
    private final boolean gather;
    private final OnResponseListener listener;
    private String appInfo;
    private String params;

    public TipsParamsTask(boolean gather, OnResponseListener listener) {
        this.gather = gather;
        this.listener = listener;
    }

    @Override
    public void run() {
        TipsHelperSdk sdk = TipsHelperSdk.getInstance();
        Context context = sdk.getContext();
        PackageInfo info = sdk.getCurPackageInfo();
        boolean online = TipsUtils.tipsExist(context);
        try {
            JSONObject app = new JSONObject();
            app.put("packageName", info.packageName);
            app.put("versionCode", info.versionCode);
            app.put("versionName", info.versionName);
            app.put("appName", TipsRouter.getAppName(context, info.packageName));
            appInfo = app.toString();
            JSONObject p = new JSONObject(appInfo);
            p.put("tipsVersionCode", TipsUtils.getTipsVersionCode(context));
            p.put("isOnLine", online ? "1" : "0");
            p.put("type", gather ? "gather" : "guide");
            params = p.toString();
        } catch (JSONException e) {
            appInfo = null;
            params = null;
        }
        if (listener != null) {
            listener.onResponse(online ? "1" : "0", gather ? "gather" : "guide");
        }
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getParams() {
        return params;
    }
}
