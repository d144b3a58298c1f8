/*
 * Pairs an activity's ComponentName with its PackageInfo in one mutable holder, offering a
 * validity check and a readable string form.
 */
package com.vivo.contentcatcher.sdk.helper;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * 维护Activity对应的ComponentName、PackageInfo.
 */
public class ActivityInfoHolder {
    
    public ComponentName componentName;
    public PackageInfo packageInfo;
    
    public ActivityInfoHolder(ComponentName componentName, PackageInfo packageInfo) {
        this.componentName = componentName;
        this.packageInfo = packageInfo;
    }
    
    /**
     * True only when the component is present with non-empty package and class names and package
     * info is set; an empty name fails the same way as a null one.
     */
    public boolean isValid() {
        return componentName != null && !TextUtils.isEmpty(componentName.getPackageName())
                && !TextUtils.isEmpty(componentName.getClassName())
                && packageInfo != null;
    }
    
    @Override
    public String toString() {
        return "ActivityInfo{componentName=" + componentName + ", packageInfo=" + packageInfo + '}';
    }
}
