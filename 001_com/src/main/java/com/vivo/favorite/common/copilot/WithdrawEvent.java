/*
 * RxBus event with no payload beyond its RxEvent tag.
 */
package com.vivo.favorite.common.copilot;

import com.vivo.favorite.base.rx.RxEvent;

public class WithdrawEvent extends RxEvent {

    public WithdrawEvent(String tag) {
        super(tag);
    }
}
