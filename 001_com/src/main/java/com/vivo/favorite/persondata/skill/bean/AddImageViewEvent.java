/*
 * An RxEvent with no payload; its tag is always the fixed string AddImageViewEvent.
 */
package com.vivo.favorite.persondata.skill.bean;

import com.vivo.favorite.base.rx.RxEvent;

/**
 * 事件AddImageViewEvent
 */

public class AddImageViewEvent extends RxEvent {
    private static final String TAG = "AddImageViewEvent";
    public AddImageViewEvent() {
        super(TAG);
    }
}
