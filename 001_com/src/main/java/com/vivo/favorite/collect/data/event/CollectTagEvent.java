/*
 * RxEvent holding a type, a result code fixed at construction and a result message. The message is
 * read through getResultMsg, and the class has no setter for it.
 */
package com.vivo.favorite.collect.data.event;

import com.vivo.favorite.base.rx.RxEvent;

public class CollectTagEvent extends RxEvent {

    public interface CollectEventListener {
    }

    private final int resultCode;
    private String resultMsg;

    public CollectTagEvent(String type, int resultCode) {
        super(type);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
