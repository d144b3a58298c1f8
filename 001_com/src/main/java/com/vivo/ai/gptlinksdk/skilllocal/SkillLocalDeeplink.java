/*
 * Opens a deep link, using the Intent in "_intent" or building a VIEW intent from basePath plus
 * the other params as a query string. It checks the launch target, starts it and reports retCode 0
 * or 1 to the callback. The result bundle always carries resultType, retCode and log, plus any
 * pass-through data from params.
 */
package com.vivo.ai.gptlinksdk.skilllocal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.LogUtils;

public class SkillLocalDeeplink implements SkillLocalExecute {
    private static final String TAG = "SkillLocalDeeplink";
    public static final String FUNCID = "_SkillLocalDeeplink";
    private static final String KEY_BASEPATH = "basePath";

    @Override
    public void execute(Context context, Bundle params, IGptLinkCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("resultType", "resultTypeDeepLink");
        Uri uri = null;
        try {
            Intent intent;
            if (params.containsKey("_intent")) {
                intent = params.getParcelable("_intent");
            } else {
                String basePath = params.getString(KEY_BASEPATH);
                StringBuilder builder = new StringBuilder();
                // Every key except basePath, retCode and resultType becomes an encoded key=value
                // pair joined by &. For example, basePath B with q = "a b" and n = 2 gives
                // B?q=a%20b&n=2, with pair order following the Bundle's key set. A null value
                // throws and ends in retCode 1.
                Object[] objectArray = params.keySet().toArray(new String[0]);
                int j = 0;
                for (int i = 0; i < objectArray.length; i++) {
                    String key = (String) objectArray[i];
                    if (!KEY_BASEPATH.equals(key) && !"retCode".equals(key) && !"resultType".equals(key)) {
                        if (j > 0) {
                            builder.append("&");
                        }
                        builder.append(Uri.encode(key));
                        builder.append("=");
                        builder.append(Uri.encode(params.get(key).toString()));
                        j++;
                    }
                }

                uri = Uri.parse(basePath + "?" + builder.toString());
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            // NEW_TASK is needed to start an activity from a non-activity context, and
            // checkLaunchTarget keeps it because it clears only the grant flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            checkLaunchTarget(context, intent);
            onExecute(context, params, callback, intent);
            bundle.putInt("retCode", 0);
            // uri stays null when the intent came from "_intent", so the log line then shows null.
            bundle.putString("log", "start deeplink " + uri + " success");
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
            bundle.putInt("retCode", 1);
            bundle.putString("log", "start deeplink " + uri + " failed");
        }

        if (callback != null) {
            try {
                SkillLocalExecute.putPassThroughIfExist(bundle, params);
                callback.onResult(null, true, bundle);
            } catch (RemoteException e) {
                // A failing callback is rethrown unchecked, so it reaches the caller instead of
                // being logged.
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
     * Clears all four URI-grant flags. If the intent then resolves to an activity in the calling
     * app's own package, that activity must be exported, or SecurityException is thrown. Intents
     * that resolve to another package or to nothing are not checked further here.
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
