/*
 * Describes one installed app for a list view: its label, package name, icon, a pinyin form of the
 * label and a boolean enabled flag.
 */
package com.vivo.favorite.common.sync.bean;

import android.graphics.drawable.Drawable;

public class SyncMemoryAppBean {
    private String pinyin;
    private String appLabel;
    private String packageName;
    /**
     * Per-app switch state; SyncMemoryDataManager fills it from
     * SettingsUtils2.isSyncMemoryAppEnabled.
     */
    private boolean value;
    private Drawable appIcon;

    public SyncMemoryAppBean() {
    }

    /**
     * This constructor does not set pinyin, so getPinYin() returns null until setPinYin is called.
     */
    public SyncMemoryAppBean(String appLabel, String packageName, Drawable appIcon, boolean value) {
        this.appLabel = appLabel;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.value = value;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The getter and setter spell the name PinYin while the field is pinyin.
     */
    public String getPinYin() {
        return pinyin;
    }

    public boolean getValue() {
        return value;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPinYin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
