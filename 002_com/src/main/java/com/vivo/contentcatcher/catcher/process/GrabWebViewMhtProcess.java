/*
 * A variant of GrabWebViewProcess for a given node. It sends the mht path from its constructor
 * with web-view grab type 3 and normal grab type 12. A successful reply is marked with
 * webViewSaved before it is reported; a failed reply is reported as an error.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import vivo.contentcatcher.Node;

/**
 * use to save mht file
 */
public class GrabWebViewMhtProcess extends GrabWebViewProcess {

    /**
     * Sent unchanged in each request; a null path is put into the bundle as null.
     */
    private String mhtPath;

    public GrabWebViewMhtProcess(Context context, String mhtPath, String requestPackageName, ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime, Object serverToken) {
        super(context, requestPackageName, componentName, packageInfo, grabType, startTime, serverToken);
        this.mhtPath = mhtPath;
    }

    @Override
    public void prepareGrab(Node node) {
        // Unlike the point and TTS processes, no script map is sent, only the path, the node token
        // and the two grab types.
        Bundle grabBundle = new Bundle();
        grabBundle.putString("mhtPath", mhtPath);
        grabBundle.putInt("viewHashCode", node.token);
        grabBundle.putInt("webViewGrabType", 3);
        grabBundle.putInt("normalGrabType", 12);
        dispatchJsGrab(grabBundle);
    }

    @Override
    protected void onJsResult(Bundle bundle) {
        if (bundle.getBoolean("grabResult")) {
            // The flag is added to the reply bundle itself before it is reported.
            bundle.putBoolean("webViewSaved", true);
            reportSucceed(bundle);
        } else {
            reportError(bundle);
        }
    }
}
