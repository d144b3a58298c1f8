/*
 * A grab process that needs a node grab, adds nothing to the request and has an empty prepare
 * step. It reports success or error by the reply's grabResult flag.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import vivo.contentcatcher.Node;

public class GrabAllViewsProcess extends BaseProcess {

    public GrabAllViewsProcess(Context context, String requestPackageName, ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime, Object serverToken) {
        super(context, requestPackageName, componentName, packageInfo, grabType, startTime, serverToken);
    }

    @Override
    public void onNodeResult(Bundle bundle) {
        // A missing grabResult key reads as false, so such a reply is reported as an error.
        if (bundle.getBoolean("grabResult")) {
            reportSucceed(bundle);
        } else {
            reportError(bundle);
        }
    }

    @Override
    protected boolean needsNodeGrab() {
        return true;
    }

    @Override
    public void prepareGrab(Node node) {
    }
}
