/*
 * Bus event that carries a type string plus an on/off status, which getStatus returns and toString
 * prints.
 */
package com.vivo.favorite.common.contentprovider;

import com.vivo.favorite.base.rx.RxEvent;

public class SwitchEvent extends RxEvent {

    private boolean status;

    public SwitchEvent(String type, boolean status) {
        super(type);
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "SwitchEvent{" +
                "status=" + status +
                '}';
    }
}
