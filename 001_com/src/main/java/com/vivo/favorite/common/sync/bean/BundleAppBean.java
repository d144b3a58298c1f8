/*
 * Pairs a package name with one boolean flag. The no-argument constructor leaves the name null and
 * the flag false, while the two-argument form sets both at once.
 */
package com.vivo.favorite.common.sync.bean;

public class BundleAppBean {
    private String packageName;
    private boolean value;

    public BundleAppBean() {
    }

    public BundleAppBean(String packageName, boolean value) {
        this.packageName = packageName;
        this.value = value;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getValue() {
        return value;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
