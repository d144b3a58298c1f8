/*
 * Carries a string payload under a caller-chosen identifier, which is passed to RxEvent. The
 * nested Type enum names states but is not read anywhere here.
 */
package com.vivo.favorite.persondata.event;

import com.vivo.favorite.base.rx.RxEvent;

public class FillFormEvent extends RxEvent {

    private String payload;

    public FillFormEvent(String identifier,String payload) {
        super(identifier);
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }


    public enum Type {
        Standby,
        StartInvalidState,
        StartInvalidList,
        InitCheckServiceNotRunning,
        AccessServiceStopped,
        EndFinished,
    }
}
