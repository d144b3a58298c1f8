/*
 * A grab process without node grab that requests normal grab type 8. When the reply arrives, it
 * copies a fixed screenshot file to the bitmapSavePath from its construction arguments and reports
 * success only if the copy succeeds. The reply bundle is not read; it is only passed to the report
 * calls.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.contentcatcher.sdk.util.CommonUtils;
import com.vivo.contentcatcher.sdk.util.ContentLog;

import vivo.contentcatcher.Node;

/**
 * Just copy screenshot from file.
 */
public class GrabPureScreenShot extends BaseProcess {

    private Bundle arguments;

    public GrabPureScreenShot(Context context, Bundle arguments, String requestPackageName, ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime, Object serverToken) {
        super(context, requestPackageName, componentName, packageInfo, grabType, startTime, serverToken);
        this.arguments = arguments;
    }

    @Override
    public void onNodeResult(Bundle bundle) {
        // Null arguments, a missing key or an empty path all end in reportError before any copy is
        // tried.
        String copyBitmapPath = null;
        if(arguments != null){
            copyBitmapPath = arguments.getString("bitmapSavePath");
        }
        if (TextUtils.isEmpty(copyBitmapPath)) {
            reportError(bundle);
            ContentLog.logVerbose("GrabPureScreenShot", "startAnalyzeNode, copyBitmapPath is null");
            // The return keeps the copy from running without a destination.
            return;
        }
        // The source path is fixed; the boolean result of the copy alone picks success or error.
        if (CommonUtils.copyFile("/sdcard/Android/data/com.vivo.contentcatcher/grabimage/screenshot.image", copyBitmapPath)) {
            reportSucceed(bundle);
        } else {
            reportError(bundle);
        }
    }

    @Override
    protected boolean needsNodeGrab() {
        return false;
    }

    @Override
    public void prepareGrab(Node node) {
    }

    @Override
    public void dispatchGrab(Bundle bundle) {
        bundle.putInt("normalGrabType", 8);
        super.dispatchGrab(bundle);
    }
}
