/*
 * Event that carries an account id, passing the caller's from tag to RxEvent.
 */
package com.vivo.favorite.common.event;

import com.vivo.favorite.base.rx.RxEvent;

public class CollectAccountLoginEvent extends RxEvent {

    private String accountId;

    public CollectAccountLoginEvent(String from, String accountId) {
        super(from);
        this.accountId = accountId;
    }
}
