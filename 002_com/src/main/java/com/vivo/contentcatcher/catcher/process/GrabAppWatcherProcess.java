/*
 * A grab process that needs no node grab. It sends the given activity names under activity_names
 * with normal grab type 5, then reports whatever reply comes back as a success.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.ArrayList;

import vivo.contentcatcher.Node;

/**
 * Do not copy View node. This class is mainly get activity information
 */
public class GrabAppWatcherProcess extends BaseProcess {

    /**
     * Put into the request bundle as received; a null list is sent as null.
     */
    private ArrayList<String> activityNames;

    public GrabAppWatcherProcess(Context context, String requestPackageName, ComponentName componentName, PackageInfo packageInfo, int grabType, long startTime, Object serverToken, ArrayList<String> activityNames) {
        super(context, requestPackageName, componentName, packageInfo, grabType, startTime, serverToken);
        this.activityNames = activityNames;
    }

    @Override
    public void dispatchGrab(Bundle bundle) {
        // Both entries go into the caller's bundle before the base dispatch receives it.
        bundle.putInt("normalGrabType", 5);
        bundle.putStringArrayList("activity_names", activityNames);
        super.dispatchGrab(bundle);
    }

    @Override
    public void onNodeResult(Bundle bundle) {
        // grabResult is not checked, so every reply is passed on as a success.
        reportSucceed(bundle);
    }

    @Override
    protected boolean needsNodeGrab() {
        return false;
    }

    @Override
    public void prepareGrab(Node node) {
    }
}
