/*
 * Bus event that holds a type, a tag and a status. Its constructor is protected, so only
 * subclasses or this package can create it.
 */
package com.vivo.favorite.common.contentprovider;

import com.vivo.favorite.base.rx.RxEvent;

public class SwitchObserverEvent extends RxEvent {

    private boolean status;
    private String tag;

    protected SwitchObserverEvent(String type, String tag, boolean status) {
        super(type);
        this.status = status;
        this.tag = tag;
    }

    public boolean getStatus() {
        return status;
    }

}
