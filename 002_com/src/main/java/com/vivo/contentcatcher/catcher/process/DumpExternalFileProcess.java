/*
 * A grab process that asks for a node grab and tags its dispatch with normal grab type 9. It
 * reports success or error by the reply's grabResult flag; its prepare step does nothing.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import vivo.contentcatcher.Node;

public class DumpExternalFileProcess extends BaseProcess {

    public DumpExternalFileProcess(Context context, String requestPackageName, ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime, Object serverToken) {
        super(context, requestPackageName, componentName, packageInfo, grabType, startTime, serverToken);
    }

    @Override
    public void onNodeResult(Bundle bundle) {
        // A reply without a grabResult key reads as false and is reported as an error.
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

    @Override
    public void dispatchGrab(Bundle bundle) {
        // The type is added to the same bundle before the base dispatch receives it.
        bundle.putInt("normalGrabType", 9);
        super.dispatchGrab(bundle);
    }
}
