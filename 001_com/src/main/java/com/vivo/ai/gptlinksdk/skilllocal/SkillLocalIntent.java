/*
 * Starts an activity from an Intent, taken whole from "_intent" or built from params. The built
 * intent uses action, componentName, a launch-intent fallback and baseURI. Before launch the
 * intent gets NEW_TASK and its target is checked. The callback then receives resultType, retCode 0
 * or 1, a log line and any pass-through data. Build and launch failures are logged and reported as
 * retCode 1, not thrown.
 */
package com.vivo.ai.gptlinksdk.skilllocal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.LogUtils;

public class SkillLocalIntent implements SkillLocalExecute {
    private static final String TAG = "SkillLocalIntent";
    public static final String FUNCID = "_SkillLocalIntent";

    private static final String KEY_ACTION = "action";
    private static final String KEY_COMPONENTNAME = "componentName";
    private static final String KEY_PKGNAME = "pkgName";
    private static final String KEY_URIPARAMS = "uriParams";
    private static final String KEY_BASEURI = "baseURI";

    @Override
    public void execute(Context context, Bundle params, IGptLinkCallback callback) {
        Bundle result = new Bundle();
        result.putString("resultType", "resultTypeIntent");
        Intent intent = null;
        try {
            if (params.containsKey("_intent")) {
                intent = params.getParcelable("_intent");
            } else {
                intent = new Intent();
                String action = params.getString(KEY_ACTION);
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                // uriParams is used only for the pkgName of the fallback below; none of its other
                // entries are put on the intent.
                Bundle uriParams = params.getBundle(KEY_URIPARAMS);
                String componentNameStr = params.getString(KEY_COMPONENTNAME);
                if (!TextUtils.isEmpty(componentNameStr)) {
                    ComponentName componentName = null;
                    try {
                        // Expects the flattened package/class form, for example pkg/.Main gives
                        // package pkg and class pkg.Main, while a string with no slash gives null.
                        componentName = ComponentName.unflattenFromString(componentNameStr);
                        intent.setComponent(componentName);
                    } catch (Exception ignored) {

                    }
                    // componentName解析失败时，查询uriParams中pkgName的启动Intent
                    if (componentName == null && uriParams != null) {
                        // No component is set when pkgName is empty or the package has no launch
                        // intent; the intent then depends on action and data alone.
                        String pkgName = uriParams.getString(KEY_PKGNAME);
                        Intent pkgIntent = TextUtils.isEmpty(pkgName) ? null
                                : context.getPackageManager().getLaunchIntentForPackage(pkgName);
                        if (pkgIntent != null) {
                            intent.setPackage(pkgName);
                            intent.setComponent(pkgIntent.getComponent());
                        }
                    }
                }

                String baseUri = params.getString(KEY_BASEURI);
                // A baseURI of exactly "/" counts as empty and sets no data.
                if (!TextUtils.isEmpty(baseUri) && !"/".equals(baseUri)) {
                    intent.setData(Uri.parse(baseUri));
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            checkLaunchTarget(context, intent);
            onExecute(context, params, callback, intent);
            result.putInt("retCode", 0);
            result.putString("log", "start intent " + intent + " success");
        } catch (Exception e) {
            LogUtils.e(TAG, "start intent failed: ", e);
            result.putInt("retCode", 1);
            result.putString("log", "start intent " + intent + " failed");
        }

        if (callback != null) {
            try {
                SkillLocalExecute.putPassThroughIfExist(result, params);
                callback.onResult(null, true, result);
            } catch (RemoteException e) {
                // A failing callback is rethrown unchecked and reaches the caller.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Override point for the launch; the default starts the activity from the given context.
     */
    protected void onExecute(Context context, Bundle params, IGptLinkCallback callback, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Clears the four URI-grant flags. An intent that resolves to an activity in this app's own
     * package must target an exported activity, or SecurityException is thrown and execute reports
     * retCode 1. Targets in other packages and unresolved intents pass this check.
     */
    private static void checkLaunchTarget(Context context, Intent intent) {
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ComponentName target = intent.resolveActivity(context.getPackageManager());
        if (target != null && context.getPackageName().equals(target.getPackageName())) {
            ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
            if (info == null || !info.exported) {
                throw new SecurityException("target activity is not exported: " + target);
            }
        }
    }
}
