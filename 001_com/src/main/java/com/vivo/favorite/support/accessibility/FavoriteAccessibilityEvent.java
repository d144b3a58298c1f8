package com.vivo.favorite.support.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * A detached copy of the event fields, posted as Message.obj to the monitor thread. When built by
 * ActivityMonitorService, text is never null and source is set only for clicks.
 */
public class FavoriteAccessibilityEvent implements Serializable {

    int eventType;
    CharSequence packageName;
    AccessibilityNodeInfo source;
    List<String> text;

    public int getEventType() {
        return eventType;
    }

    public CharSequence getPackageName() {
        return packageName;
    }

    public AccessibilityNodeInfo getSource() {
        return source;
    }

    public List<String> getText() {
        return text;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPackageName(CharSequence packageName) {
        this.packageName = packageName;
    }

    public void setSource(AccessibilityNodeInfo source) {
        this.source = source;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    @NonNull
    @Override
    public String toString() {
        return "eventType:" + eventType +
                " AccessibilityNodeInfo:" + source +
                " packageName:" + packageName +
                " text:" + text;
    }
}
