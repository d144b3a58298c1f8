/*
 * Carries no data; its constructor hands RxEvent an empty string.
 */
package com.vivo.favorite.base.event;

import com.vivo.favorite.base.rx.RxEvent;

// 通知无障碍状态被改变
public class AccessibilityChangeEvent extends RxEvent {
    public AccessibilityChangeEvent() {
        super("");
    }
}
