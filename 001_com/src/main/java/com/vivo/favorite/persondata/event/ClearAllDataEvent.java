/*
 * Signals a clear-all-data request and carries no fields.
 */
package com.vivo.favorite.persondata.event;

import com.vivo.favorite.base.rx.RxEvent;

public class ClearAllDataEvent extends RxEvent {
    public ClearAllDataEvent(){
        super("");
    }
}
