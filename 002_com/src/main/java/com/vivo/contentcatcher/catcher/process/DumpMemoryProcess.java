/*
 * A grab process without node grab that sends a dump file path with normal grab type 1. It reports
 * every reply as a success.
 */
package com.vivo.contentcatcher.catcher.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import vivo.contentcatcher.Node;

public class DumpMemoryProcess extends BaseProcess {

    /**
     * Stays null unless setDumpFilePath runs before dispatch.
     */
    private String dumpFilePath;

    public DumpMemoryProcess(Context context, String requestPackageName,
                             ComponentName componentName, PackageInfo packageInfo,
                             int grabType, long startTime,
                             Object serverToken) {
        super(context, requestPackageName, componentName, packageInfo,
                grabType, startTime, serverToken);
    }

    /**
     * Takes effect only if called before dispatchGrab, which reads the field when building the
     * request.
     */
    public void setDumpFilePath(String path) {
        dumpFilePath = path;
    }

    @Override
    public void onNodeResult(Bundle bundle) {
        // Unlike DumpSpecifyMemory, grabResult is not read here, so a failed reply is still
        // reported as a success.
        reportSucceed(bundle);
    }

    @Override
    public void dispatchGrab(Bundle bundle) {
        bundle.putString("dumpFilePath", dumpFilePath);
        bundle.putInt("normalGrabType", 1);
        super.dispatchGrab(bundle);
    }

    @Override
    public void prepareGrab(Node node) {

    }

    @Override
    protected boolean needsNodeGrab() {
        return false;
    }
}
