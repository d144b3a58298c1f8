/*
 * Carries the component now on top; callers set the public field directly.
 */
package com.vivo.favorite.event;

import android.content.ComponentName;

/**
 * 栈顶Activity变化的事件
 */

public class TopActivityChangedEvent {
    public ComponentName componentName;
}
