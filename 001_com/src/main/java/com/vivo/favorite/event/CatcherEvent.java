/*
 * Mutable record of one capture from an app component: the component, whether it succeeded, the
 * captured URL, title, content, deep link and MIME type, plus several flags and a timestamp.
 * Callers set everything except the component directly after construction.
 */
package com.vivo.favorite.event;

import android.content.ComponentName;

public class CatcherEvent {
    public boolean succeed;
    public ComponentName componentName; // 发生抓取事件的应用组件名
    public String url; // 链接
    public String title; // 标题
    public String content; // 内容
    public String deeplink;// DeepLink
    public boolean hasWebView;
    public boolean isApplicationInside;
    /**
     * Starts at -1 rather than the default 0, so an unassigned classification can be told apart
     * from a type 0.
     */
    public int classificationType = -1;
    public String mimeType;
    public boolean isBoth;
    public int catcherType;
    /**
     * Left at 0 unless a caller sets it, and not included in `toString`.
     */
    public long timestamp;

    public CatcherEvent(ComponentName componentName) {
        this.componentName = componentName;
    }

    /**
     * Lists every field except `timestamp`, so two events that differ only in time print the same.
     */
    @Override
    public String toString() {
        return "CatcherEvent{" +
                "succeed=" + succeed +
                ", componentName=" + componentName +
                ", url='" + url +
                ", title='" + title +
                ", content='" + content +
                ", deeplink='" + deeplink +
                ", hasWebView=" + hasWebView +
                ", isApplicationInside=" + isApplicationInside +
                ", classificationType=" + classificationType +
                ", mimeType=" + mimeType +
                ", isBoth=" + isBoth +
                ", catcherType=" + catcherType +
                '}';
    }

}
