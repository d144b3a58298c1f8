/*
 * Bus event that carries only its type string.
 */
package com.vivo.favorite.common.contentprovider;

import com.vivo.favorite.base.rx.RxEvent;

public class AtlasEvent extends RxEvent {
    public AtlasEvent(String type) {
        super(type);
    }
}
