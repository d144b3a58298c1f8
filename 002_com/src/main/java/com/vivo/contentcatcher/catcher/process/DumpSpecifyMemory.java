/*
 * A grab process without node grab that forwards a list of memory indexes and a reflect_root
 * string from its construction arguments, tagged with normal grab type 2. The reply's grabResult
 * flag decides between success and error reporting.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import vivo.contentcatcher.Node;

public class DumpSpecifyMemory extends BaseProcess {

    /**
     * Read without a null check in dispatchGrab, so it must be non-null by the time dispatch
     * happens.
     */
    private Bundle arguments;

    public DumpSpecifyMemory(Context context, Bundle arguments, String requestPackageName, ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime, Object serverToken) {
        super(context, requestPackageName, componentName, packageInfo, grabType, startTime, serverToken);
        this.arguments = arguments;
    }

    @Override
    public void onNodeResult(Bundle bundle) {
        // A reply without a grabResult key counts as failed and goes to reportError.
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
        // The argument key "index" is sent under the name "memoryIndex"; reflect_root keeps its
        // key.
        bundle.putStringArrayList("memoryIndex", arguments.getStringArrayList("index"));
        bundle.putString("reflect_root", arguments.getString("reflect_root"));
        bundle.putInt("normalGrabType", 2);
        super.dispatchGrab(bundle);
    }
}
