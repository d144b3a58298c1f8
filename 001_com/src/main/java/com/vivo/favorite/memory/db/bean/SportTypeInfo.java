/*
 * Bundles one sport id from SportType with the Android resource ids used to draw it: an icon, a
 * background, a thumbnail background and a name string. All five values are plain ints set through
 * the public constructor and can be changed through setters. The @DrawableRes and @StringRes marks
 * let lint check that callers pass the right kind of resource.
 */
package com.vivo.favorite.memory.db.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class SportTypeInfo {

    @SportType
    private int type;          //运动类型
    @DrawableRes
    private int iconResId;     //icon图标resId
    @DrawableRes
    private int bgResId;       //背景图标resId
    @DrawableRes
    private int attachBgResId; //缩略图背景
    @StringRes
    private int nameResId;     //运动类型描述resId

    /**
     * Private no-argument constructor, so outside code must supply all five values at once.
     */
    private SportTypeInfo(){}

    public SportTypeInfo(int type, int iconResId, int bgResId, int attachBgResId, int nameResId) {
        this.type = type;
        this.iconResId = iconResId;
        this.bgResId = bgResId;
        this.attachBgResId = attachBgResId;
        this.nameResId = nameResId;
    }

    public int getAttachBgResId() {
        return attachBgResId;
    }

    public int getBgResId() {
        return bgResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getType() {
        return type;
    }

    public void setAttachBgResId(int attachBgResId) {
        this.attachBgResId = attachBgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
