/*
 * Value object for one scrolling-screenshot event: the component it came from, its creation time
 * and the path of its file. toString prints all three.
 */
package com.vivo.favorite.event;

import android.content.ComponentName;

/**
 * 长截屏事件
 */
public class ScrollShotEvent {
    public long createTime;
    public String filePath;
    public ComponentName componentName;

    /**
     * Arguments come in component, time, path order, which differs from the order the fields are
     * declared in.
     */
    public ScrollShotEvent(ComponentName componentName, long createTime, String filePath) {
        this.componentName = componentName;
        this.createTime = createTime;
        this.filePath = filePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "ScrollShotEvent{" +
                "createTime=" + createTime +
                ", filePath='" + filePath + '\'' +
                ", componentName=" + componentName +
                '}';
    }
}
