/*
 * A grab process that skips the node grab and sends the "params" string from its construction
 * extras with normal grab type 6. The reply's grabResult flag picks between success and error
 * reporting.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import vivo.contentcatcher.Node;

public class DumpMallDetailProcess extends BaseProcess {

    /**
     * Read without a null check in dispatchGrab, so it must be non-null by then.
     */
    private Bundle extras;

    public DumpMallDetailProcess(Context context, Bundle extras, String requestPackageName, ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime, Object serverToken) {
        super(context, requestPackageName, componentName, packageInfo, grabType, startTime, serverToken);
        this.extras = extras;
    }

    @Override
    public void onNodeResult(Bundle bundle) {
        if (bundle.getBoolean("grabResult")) {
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
        // A missing "params" key gives null, which is put into the request unchanged.
        bundle.putString("params", extras.getString("params"));
        bundle.putInt("normalGrabType", 6);
        super.dispatchGrab(bundle);
    }
}
