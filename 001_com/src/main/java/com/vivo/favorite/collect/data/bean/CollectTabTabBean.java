/*
 * Holds one tab's package name, icon and display name. Two tabs count as equal when their package
 * names match, so hash-based collections keep one entry per package.
 */
package com.vivo.favorite.collect.data.bean;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public class CollectTabTabBean {

    /**
     * app包名
     */
    private String packageName;

    private Drawable tabIcon;

    private String tabName;

    /**
     * 重写类方法，只需保证设置相同对象的packageName参数相同即可判断相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CollectTabTabBean that = (CollectTabTabBean) o;
        return Objects.equals(packageName, that.packageName);
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getTabIcon() {
        return tabIcon;
    }

    public String getTabName() {
        return tabName;
    }

    @Override
    public int hashCode() {
        // Hashes only packageName to stay consistent with equals. Changing packageName after the
        // object is placed in a HashSet or HashMap leaves it in the wrong bucket.
        return Objects.hash(packageName);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTabIcon(Drawable tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
