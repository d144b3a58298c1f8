/*
 * RxEvent that carries nothing but its type string, passed straight to the superclass.
 */
package com.vivo.favorite.collect.data.event;

import com.vivo.favorite.base.rx.RxEvent;

public class CollectLabelUpdateEvent extends RxEvent {
    public CollectLabelUpdateEvent(String type) {
        super(type);
    }
}
