/*
 * Plain holder pairing a package name with a class name; both fields stay public and mutable.
 */
package com.vivo.favorite.event;

/**
 * 包名改变的事件
 */

public class PackageChangeEvent {
    public String packageName;
    public String className;
    public PackageChangeEvent(String packageName, String className){
        this.packageName = packageName;
        this.className = className;
    }
}
